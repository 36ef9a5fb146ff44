package io.bidmachine.plus.internal.ads

import android.app.Activity

/** Shows a loaded fullscreen ad. */
interface FullscreenAdPresenter {

    /**
     * Turns false once the ad is shown, so it cannot be shown twice.
     */
    val canShow: Boolean

    fun show(activity: Activity)
}
