package io.bidmachine.plus.internal.ads.lifecycle

import io.bidmachine.plus.BidMachineError

/**
 * Lifecycle events of an ad; a failure carries the ad object it came from, or null when the ad
 * refused the call before reaching one.
 */
sealed class LifecycleEvent {

    /**
     * Objects compare by identity, so dispatch matches them by equality.
     */
    object Loaded : LifecycleEvent()

    /**
     * adObject is null when the ad refused the call itself.
     */
    data class LoadFailed(val adObject: Any?, val error: BidMachineError) : LifecycleEvent()

    object Shown : LifecycleEvent()

    data class ShowFailed(val adObject: Any?, val error: BidMachineError) : LifecycleEvent()

    object Rewarded : LifecycleEvent()

    object Closed : LifecycleEvent()
}
