/*
 * Exposes a fullscreen interstitial ad by forwarding to an interstitial ad object, which is
 * created lazily and only after the SDK is initialized. State, canShow and extras are read from
 * that object and fall back to Idle, false and an empty map when it is absent. load and show each
 * pass through an AdController check before reaching the object, and the same controller is handed
 * to the factory as the ad listener.
 */
package app.ads

import android.app.Activity
import app.ads2.AdController
import io.bidmachine.plus.Ad
import io.bidmachine.plus.AdExtras
import io.bidmachine.plus.AdState
import io.bidmachine.plus.BidMachine
import io.bidmachine.plus.IntegrationType
import io.bidmachine.plus.InterstitialListener
import io.bidmachine.plus.internal.ads.AdLoader
import io.bidmachine.plus.internal.ads.AdWinLossNotifier
import io.bidmachine.plus.internal.ads.FullscreenAdPresenter
import io.bidmachine.plus.internal.ads.InterstitialAdObject
import io.bidmachine.plus.internal.log.TagLogger

abstract class InterstitialAd(private val sdk: BidMachine, private val placementId: String) :
    Ad, AdExtras, AdWinLossNotifier, AdLoader, FullscreenAdPresenter {

    private val logger = TagLogger("InterstitialAd", sdk.logger)
    private val lifecycleGuard = AdController(sdk.coroutineContext)
    /**
     * Deferred creation; createInterstitialAdObject requires sdk.config, so reads go through the
     * adObject getter or follow a passed controller check.
     */
    private val gatedAdObject = LazyHolder { createInterstitialAdObject(this) }

    private val adObject: InterstitialAdObject?
        get() = if (sdk.isInitialized) gatedAdObject.lazyValue.value else null

    private val integrationType: IntegrationType?
        get() = sdk.config?.integrationType
    private val state: AdState
        get() = adObject?.stateFlow?.value ?: AdState.Idle
    override val isLoaded: Boolean
        get() = state == AdState.Loaded
    override val isLoading: Boolean
        get() = state == AdState.Loading
    override val isExpired: Boolean
        get() = state == AdState.Expired
    /**
     * False whenever the SDK is not initialized, because no ad object exists then.
     */
    override val canShow: Boolean
        get() = adObject?.canShow ?: false
    override val extras: Map<String, String>
        get() = adObject?.extras ?: emptyMap()
    override var listener: InterstitialListener?
        get() = lifecycleGuard.listenable.listener as InterstitialListener?
        set(value) {
            lifecycleGuard.listenable.listener = value
        }

    override fun addExtra(key: String, value: String?) {
        adObject?.addExtra(key, value)
    }

    override fun load(activity: Activity, payload: String?) {
        // A rejected load returns silently, so the listener is the place to watch for results.
        if (!lifecycleGuard.checkCanLoad(sdk.isInitialized, state)) return
        logger.d { "load: integrationType=$integrationType bidPayload=$payload" }
        gatedAdObject.lazyValue.value.load(activity, payload)
    }

    override fun show(activity: Activity) {
        // show reaches the ad object only after checkCanShow accepts the current init flag and
        // state.
        if (!lifecycleGuard.checkCanShow(sdk.isInitialized, state)) return
        logger.d { "show: integrationType=$integrationType" }
        gatedAdObject.lazyValue.value.show(activity)
    }

    /**
     * Unlike the banner, nothing here touches views, so destroy runs synchronously on the calling
     * thread. It returns early without creating an object when the SDK is not initialized.
     */
    override fun destroy() {
        lifecycleGuard.scoped.destroy()
        val adObject = adObject ?: return
        logger.d { "destroy: integrationType=$integrationType" }
        adObject.destroy()
    }

    override fun notifyWin() {
        adObject?.notifyWin()
    }

    override fun notifyLoss(price: Double, reason: String?) {
        adObject?.notifyLoss(price, reason)
    }

    private fun createInterstitialAdObject(ad: InterstitialAd): InterstitialAdObject {
        // Throws IllegalArgumentException when the SDK has no config yet.
        val config = requireNotNull(ad.sdk.config) { "sdk must be initialized first" }
        return ad.sdk.adObjectFactory.createInterstitial(
            integrationType = config.integrationType,
            placementId = ad.placementId,
            adListener = ad.lifecycleGuard
        )
    }
}
