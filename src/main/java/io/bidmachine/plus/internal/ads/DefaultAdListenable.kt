package io.bidmachine.plus.internal.ads

import io.bidmachine.plus.AdListener

/** Keeps the listener in a field. */
class DefaultAdListenable : AdListenable {

    /**
     * Volatile so a listener set on one thread is seen by dispatches on another.
     */
    @Volatile
    override var listener: AdListener? = null
}
