/*
 * Wraps an SDK-made rewarded ad object behind the ad, extras, win/loss, loader and presenter
 * interfaces. Reads and most commands go through adObject, which stays null until the SDK reports
 * initialized, so until then state reads as Idle and extras, destroy's ad step and win/loss
 * notices do nothing. Load and show instead ask the AdController guard and, when allowed, create
 * the ad object on demand.
 */
package app.ads

import android.app.Activity
import app.ads2.AdController
import io.bidmachine.plus.Ad
import io.bidmachine.plus.AdExtras
import io.bidmachine.plus.AdState
import io.bidmachine.plus.BidMachine
import io.bidmachine.plus.RewardedListener
import io.bidmachine.plus.internal.ads.AdLoader
import io.bidmachine.plus.internal.ads.AdWinLossNotifier
import io.bidmachine.plus.internal.ads.FullscreenAdPresenter
import io.bidmachine.plus.internal.ads.RewardedAdObject
import io.bidmachine.plus.internal.log.TagLogger

abstract class AbstractRewardedAd(
    private val sdk: BidMachine,
    private val placementId: String
) : Ad,
    AdExtras,
    AdWinLossNotifier,
    AdLoader,
    FullscreenAdPresenter
{

    private val logger: TagLogger = TagLogger("RewardedAd", sdk.logger)

    // The same guard is handed to the ad object factory below, and it also holds the listener and
    // judges whether load and show may run.
    private val lifecycleGuard = AdController(sdk.coroutineContext)

    // The ad object is created on first access; the SDK must already be initialized by then.
    private val gatedAdObject: LazyHolder<RewardedAdObject> = LazyHolder(
        {
            // A missing config makes creation throw; adObject checks sdk.isInitialized before
            // reading the holder.
            val config = sdk.config ?: throw IllegalArgumentException("sdk must be initialized first")
            sdk.adObjectFactory.createRewarded(
                config.integrationType,
                placementId,
                lifecycleGuard
            )
        },
    )

    // Kept on the guard, not the ad object, so a listener can be set before any ad object exists.
    override var listener: RewardedListener?
        get() = lifecycleGuard.listenable.listener as RewardedListener?
        set(value) {
            lifecycleGuard.listenable.listener = value
        }

    override val isLoaded: Boolean
        get() = adState == AdState.Loaded

    override val isLoading: Boolean
        get() = adState == AdState.Loading

    override val isExpired: Boolean
        get() = adState == AdState.Expired

    override val canShow: Boolean
        get() = adObject?.canShow ?: false

    override val extras: Map<String, String>
        get() = adObject?.extras ?: emptyMap()

    // Falls back to Idle while the SDK is uninitialized, so isLoaded, isLoading and isExpired all
    // report false then.
    private val adState: AdState
        get() = adObject?.stateFlow?.value ?: AdState.Idle

    override fun addExtra(key: String, value: String?) {
        adObject?.addExtra(key, value)
    }

    override fun load(activity: Activity, payload: String?) {
        // Only when the guard allows, given initialization and current state, is the ad object
        // forced into being and told to load.
        if (lifecycleGuard.checkCanLoad(sdk.isInitialized, adState)) {
            logger.d { "load: integrationType=${sdk.config?.integrationType} bidPayload=$payload" }
            gatedAdObject.lazyValue.value.load(activity, payload)
        }
    }

    override fun show(activity: Activity) {
        if (lifecycleGuard.checkCanShow(sdk.isInitialized, adState)) {
            logger.d { "show: integrationType=${sdk.config?.integrationType}" }
            gatedAdObject.lazyValue.value.show(activity)
        }
    }

    override fun destroy() {
        // The guard's scope is torn down first; the ad object is destroyed only when the SDK is
        // initialized.
        lifecycleGuard.scoped.destroy()
        adObject?.let { adObj ->
            logger.d { "destroy: integrationType=${sdk.config?.integrationType}" }
            adObj.destroy()
        }
    }

    override fun notifyWin() {
        adObject?.notifyWin()
    }

    override fun notifyLoss(price: Double, reason: String?) {
        adObject?.notifyLoss(price, reason)
    }

    // Null before initialization; afterward each read goes through the holder, which creates the
    // ad object on first access.
    private val adObject: RewardedAdObject?
        get() = if (sdk.isInitialized) gatedAdObject.lazyValue.value else null

}
