package io.bidmachine.plus.internal.ads

import io.bidmachine.plus.AdListener

/** Holds the listener that lifecycle events are delivered to. */
interface AdListenable {

    /**
     * Read on every dispatch, so a replaced listener gets the next event; null drops events.
     */
    var listener: AdListener?
}
