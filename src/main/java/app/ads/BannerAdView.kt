/*
 * Wraps a banner ad object in a FrameLayout so the banner can sit in a layout and load into
 * itself. The ad object is created lazily, and only once the SDK is initialized; until then every
 * state flag reads false, extras are empty and forwarded calls do nothing. load goes through the
 * AdController check, loads the object, then hands it to ViewAttacher, which adds the ad's view
 * centred in this layout once the object reports Loaded. The same AdController is given to the
 * factory as the ad listener and also backs the listener property.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import app.ads2.AdController
import io.bidmachine.plus.Ad
import io.bidmachine.plus.AdExtras
import io.bidmachine.plus.AdState
import io.bidmachine.plus.BannerAdSize
import io.bidmachine.plus.BannerListener
import io.bidmachine.plus.BidMachine
import io.bidmachine.plus.IntegrationType
import io.bidmachine.plus.internal.ads.AdLoader
import io.bidmachine.plus.internal.ads.AdWinLossNotifier
import io.bidmachine.plus.internal.ads.BannerAdObject
import io.bidmachine.plus.internal.coroutines.CoroutineScoped
import io.bidmachine.plus.internal.coroutines.DefaultCoroutineScoped
import io.bidmachine.plus.internal.log.TagLogger
import io.bidmachine.plus.internal.view.attachAdView
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class BannerAdView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    internal val sdk: BidMachine,
    private val placementId: String,
    private val size: BannerAdSize,
    private val sdkContext: CoroutineContext,
    private val coroutineScoped: CoroutineScoped,
) : FrameLayout(context, attrs, defStyleAttr), Ad, AdExtras, AdWinLossNotifier, AdLoader {

    /**
     * Takes both the coroutine context and a new DefaultCoroutineScoped from the SDK's own
     * coroutine context, so callers only supply the view arguments, SDK, placement and size.
     */
    constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0,
        sdk: BidMachine,
        placementId: String,
        size: BannerAdSize
    ) : this(context, attrs, defStyleAttr, sdk, placementId, size, sdk.coroutineContext, DefaultCoroutineScoped(sdk.coroutineContext))

    private val logger = TagLogger("BannerAd", sdk.logger)
    private val lifecycleGuard = AdController(sdkContext)
    private val viewAttacher = ViewAttacher(sdkContext) {
        attachAdView(it, gravity = Gravity.CENTER)
    }
    /**
     * Creation is deferred until lazyValue.value is first read. createAdObject fails when
     * sdk.config is null, so each read is gated, either by sdk.isInitialized (adObject getter) or
     * by checkCanLoad (load).
     */
    private val gatedAdObject = LazyHolder {
        createAdObject(this, context, attrs, defStyleAttr)
    }

    /**
     * Returns null before initialization, so property reads never trigger creation, which would
     * throw while the config is missing.
     */
    private val adObject: BannerAdObject?
        get() = if (sdk.isInitialized) gatedAdObject.lazyValue.value else null

    private val integrationType: IntegrationType?
        get() = sdk.config?.integrationType

    /**
     * With no ad object the state falls back to Idle, so isLoaded, isLoading and isExpired are all
     * false before the SDK is initialized.
     */
    private val state: AdState
        get() = adObject?.stateFlow?.value ?: AdState.Idle
    override val isLoaded: Boolean
        get() = state == AdState.Loaded
    override val isLoading: Boolean
        get() = state == AdState.Loading
    override val isExpired: Boolean
        get() = state == AdState.Expired
    override val extras: Map<String, String>
        get() = adObject?.extras ?: emptyMap()

    override var listener: BannerListener?
        get() = lifecycleGuard.listenable.listener as BannerListener?
        set(value) {
            lifecycleGuard.listenable.listener = value
        }

    override fun addExtra(key: String, value: String?) {
        adObject?.addExtra(key, value)
    }

    override fun load(activity: Activity, payload: String?) {
        // When the controller rejects the call for the given init flag and state, load returns
        // with no object created and no attach started.
        if (!lifecycleGuard.checkCanLoad(sdk.isInitialized, state)) {
            return
        }
        logger.d { "load: integrationType=$integrationType bidPayload=$payload" }
        val adObject = gatedAdObject.lazyValue.value
        adObject.load(activity, payload)
        // Runs after load so the attacher's wait sees the loading object. Calling load again
        // cancels the previous wait inside capture.
        viewAttacher.capture(adObject)
    }

    override fun destroy() {
        lifecycleGuard.scoped.destroy()
        viewAttacher.destroy()
        // The cleanup runs on Main because removeAllViews changes the view hierarchy. The
        // controller and attacher are torn down first, so no pending attach can add a view after
        // removal.
        coroutineScoped.scope.launch(Dispatchers.Main) {
            // When the SDK never initialized, no ad object is created here and only this view's
            // scope is destroyed.
            val adObject = adObject
            if (adObject != null) {
                logger.d { "destroy: integrationType=$integrationType" }
                removeAllViews()
                adObject.destroy()
            }
            // Destroying the scope is the last step of this coroutine, so the view removal and
            // object destroy above finish first.
            coroutineScoped.destroy()
        }
    }

    override fun notifyWin() {
        adObject?.notifyWin()
    }

    override fun notifyLoss(price: Double, reason: String?) {
        adObject?.notifyLoss(price, reason)
    }

    private fun createAdObject(
        adView: BannerAdView,
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ): BannerAdObject {
        // Throws IllegalArgumentException with this message when the config is still null.
        val config = requireNotNull(adView.sdk.config) { "sdk must be initialized first" }
        return adView.sdk.adObjectFactory.createBanner(
            context = context,
            attrs = attrs,
            defStyleAttr = defStyleAttr,
            integrationType = config.integrationType,
            placementId = placementId,
            bannerSize = adView.size,
            adListener = lifecycleGuard
        )
    }
}
