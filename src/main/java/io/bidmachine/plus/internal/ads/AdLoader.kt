package io.bidmachine.plus.internal.ads

import android.app.Activity

/** Loads an ad, optionally for a bid [payload]. */
interface AdLoader {

    /**
     * A non-null payload is sent with the request.
     */
    fun load(activity: Activity, payload: String?)
}
