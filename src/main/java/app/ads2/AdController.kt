/*
 * Gates ad loading and showing on whether the SDK is initialized and on the ad's current state,
 * and exposes a listener holder and a coroutine scope by forwarding to the two helpers it owns.
 * When a check rejects the request, it sends a failure event through the lifecycle dispatcher from
 * a coroutine launched on its own scope, so the listener callback may arrive after the method has
 * already returned false. Accepted requests return true without sending any event.
 */
package app.ads2

import io.bidmachine.plus.AdListener
import io.bidmachine.plus.AdState
import io.bidmachine.plus.BidMachineError
import io.bidmachine.plus.internal.ads.AdListenable
import io.bidmachine.plus.internal.ads.DefaultAdListenable
import io.bidmachine.plus.internal.ads.lifecycle.LifecycleEvent
import io.bidmachine.plus.internal.ads.lifecycle.LifecycleEventDispatcher
import io.bidmachine.plus.internal.coroutines.CoroutineScoped
import io.bidmachine.plus.internal.coroutines.DefaultCoroutineScoped
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AdController(context: CoroutineContext) : AdListenable, CoroutineScoped {

    val listenable = DefaultAdListenable()
    val scoped = DefaultCoroutineScoped(context)

    /**
     * The dispatcher is built over the same listenable that backs the listener property, so events
     * it dispatches are tied to that holder.
     */
    val lifecycleDispatcher = LifecycleEventDispatcher(listenable)

    override var listener: AdListener?
        get() = listenable.listener
        set(value) {
            listenable.listener = value
        }

    override val coroutineContext: CoroutineContext
        get() = scoped.coroutineContext
    override val scope: CoroutineScope
        get() = scoped.scope
    override fun destroy() =
        scoped.destroy()

    /**
     * The SDK check comes first, so it wins over any state: for example, sdkInitialized=false with
     * state Loaded gives "sdk is not initialized" and returns false. Only Idle and Expired pass,
     * so an expired ad can be loaded again.
     */
    fun checkCanLoad(sdkInitialized: Boolean, adState: AdState): Boolean {
        val error = when {
            !sdkInitialized -> BidMachineError(108, "sdk is not initialized")
            adState == AdState.Idle -> null
            adState == AdState.Expired -> null
            adState == AdState.Loading -> BidMachineError(105)
            adState == AdState.Loaded -> BidMachineError(108, "ad is already loaded")
            adState == AdState.Showing -> BidMachineError(108, "ad is currently presenting")
            adState == AdState.Consumed -> BidMachineError(108, "ad was already presented")
            adState == AdState.Destroyed -> BidMachineError(106)
            else -> throw NoWhenBranchMatchedException()
        }
        // Only a rejection is reported; the event carries null as its first argument along with
        // the chosen error.
        if (error != null) {
            scope.launch {
                lifecycleDispatcher.dispatch(LifecycleEvent.LoadFailed(null, error))
            }
        }
        return error == null
    }

    /**
     * Only Loaded passes. Expired passes checkCanLoad but is rejected here, so an expired ad has
     * to be loaded again before it can be shown.
     */
    fun checkCanShow(sdkInitialized: Boolean, adState: AdState): Boolean {
        val error = when {
            !sdkInitialized -> BidMachineError(108, "sdk is not initialized")
            adState == AdState.Idle -> BidMachineError(104)
            adState == AdState.Loading -> BidMachineError(104)
            adState == AdState.Loaded -> null
            adState == AdState.Expired -> BidMachineError(107)
            adState == AdState.Showing -> BidMachineError(
                108,
                "ad is already presenting"
            )
            adState == AdState.Consumed -> BidMachineError(108, "ad was already presented")
            adState == AdState.Destroyed -> BidMachineError(106)
            else -> throw NoWhenBranchMatchedException()
        }
        if (error != null) {
            scope.launch {
                lifecycleDispatcher.dispatch(LifecycleEvent.ShowFailed(null, error))
            }
        }
        return error == null
    }
}
