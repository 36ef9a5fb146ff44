package io.bidmachine.plus

/**
 * State and listener common to every ad; each ad type narrows [listener] to its own listener.
 */
interface Ad {

    val isLoaded: Boolean

    val isLoading: Boolean

    val isExpired: Boolean

    val listener: AdListener?

    /** Releases the ad; nothing is delivered to the listener afterwards. */
    fun destroy()
}
