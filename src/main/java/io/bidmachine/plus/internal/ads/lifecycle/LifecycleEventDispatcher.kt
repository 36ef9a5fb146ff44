/*
 * Turns each LifecycleEvent into one AdListener call, reading the listener from the holder afresh
 * on every dispatch.
 */
package io.bidmachine.plus.internal.ads.lifecycle

import io.bidmachine.plus.RewardedListener
import io.bidmachine.plus.internal.ads.AdListenable

/**
 * Calls the listener method matching each event; Rewarded reaches only a [RewardedListener].
 */
class LifecycleEventDispatcher(private val listenable: AdListenable) {

    fun dispatch(event: LifecycleEvent) {
        // With no listener the event is dropped, not queued, so a listener set later never sees
        // it.
        val listener = listenable.listener ?: return
        when (event) {
            LifecycleEvent.Loaded -> listener.onLoaded()
            is LifecycleEvent.LoadFailed -> listener.onLoadFailed(event.error)
            LifecycleEvent.Shown -> listener.onShown()
            is LifecycleEvent.ShowFailed -> listener.onShowFailed(event.error)
            // Any other listener type ignores Rewarded without error.
            LifecycleEvent.Rewarded -> (listener as? RewardedListener)?.onRewarded()
            LifecycleEvent.Closed -> listener.onClosed()
        }
    }
}
