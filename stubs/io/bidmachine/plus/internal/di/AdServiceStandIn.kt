// Stand-in for the ad services behind the SDK (the exchange and the mediation), which can't be had
// here. It initializes and serves plain ads locally, on later main-thread turns, as a network call
// would answer.
package io.bidmachine.plus.internal.di

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import io.bidmachine.plus.BannerAdSize
import io.bidmachine.plus.InitializationConfig
import io.bidmachine.plus.InitializationStatus
import io.bidmachine.plus.IntegrationType
import io.bidmachine.plus.internal.IntegrationSdkInitializer
import io.bidmachine.plus.internal.ads.AdListenable
import io.bidmachine.plus.internal.ads.AdObjectFactory
import io.bidmachine.plus.internal.ads.BannerAdObject
import io.bidmachine.plus.internal.ads.InterstitialAdObject
import io.bidmachine.plus.internal.ads.RewardedAdObject
import io.bidmachine.plus.internal.extras.ObservableAdExtras
import io.bidmachine.plus.regulations.Regulations
import kotlin.coroutines.CoroutineContext
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext

/**
 * One ad service, named by [service]; [requiresMediator] makes initialization fail without a
 * mediator in the config.
 */
open class AdServiceStandIn(
    private val service: String,
    private val requiresMediator: Boolean,
    private val appKey: String,
    private val coroutineContext: CoroutineContext,
    private val adExtras: ObservableAdExtras,
    private val regulations: StateFlow<Regulations.State>,
) {

    val sdkInitializer: IntegrationSdkInitializer = object : IntegrationSdkInitializer {
        // Initialization here only checks that the app key is not blank and, for the mediation,
        // that a mediator is set. It then reports success on the main thread without the network
        // call a real ad service makes.
        override suspend fun initialize(config: InitializationConfig): Result<InitializationStatus> =
            withContext(Dispatchers.Main) {
                when {
                    appKey.isBlank() -> Result.failure(IllegalArgumentException("appKey must not be blank"))
                    requiresMediator && config.mediator.isNullOrBlank() ->
                        Result.failure(IllegalArgumentException("$service needs a mediator"))
                    else -> Result.success(InitializationStatus())
                }
            }
    }

    val adObjectFactory: AdObjectFactory = object : AdObjectFactory() {
        override fun createInterstitial(
            integrationType: IntegrationType,
            placementId: String,
            adListener: AdListenable
        ): InterstitialAdObject = adObject(integrationType, placementId, false, null, adListener)

        override fun createRewarded(
            integrationType: IntegrationType,
            placementId: String,
            adListener: AdListenable
        ): RewardedAdObject = adObject(integrationType, placementId, true, null, adListener)

        override fun createBanner(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int,
            integrationType: IntegrationType,
            placementId: String,
            bannerSize: BannerAdSize,
            adListener: AdListenable
        ): BannerAdObject = adObject(integrationType, placementId, false, bannerView(context, bannerSize), adListener)
    }

    private fun adObject(
        integrationType: IntegrationType,
        placementId: String,
        rewarded: Boolean,
        view: View?,
        adListener: AdListenable
    ) = StandInAdObject(
        service, integrationType, placementId, rewarded, view, coroutineContext, adExtras, regulations, adListener
    )

    /** A plain solid-coloured view that measures to [size] in pixels. */
    private fun bannerView(context: Context, size: BannerAdSize): View {
        val density = context.resources.displayMetrics.density
        val width = (size.width * density).roundToInt()
        val height = (size.height * density).roundToInt()
        return object : View(context) {
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) =
                setMeasuredDimension(width, height)
        }.apply { setBackgroundColor(Color.rgb(0x1E, 0x88, 0xE5)) }
    }
}
