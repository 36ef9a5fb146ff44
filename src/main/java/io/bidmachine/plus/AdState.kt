package io.bidmachine.plus

/**
 * Lifecycle states of an ad object.
 */
enum class AdState {
    Idle,
    Loading,
    Loaded,
    Expired,
    Showing,
    /**
     * A presented ad ends here; AdController refuses both load and show in this state.
     */
    Consumed,
    Destroyed,
}
