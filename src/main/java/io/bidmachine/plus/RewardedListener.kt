package io.bidmachine.plus

/** Listener of a rewarded ad; [onRewarded] comes between shown and closed. */
interface RewardedListener : AdListener {

    /**
     * Reaches only a RewardedListener; other listeners never see this event.
     */
    fun onRewarded() {}
}
