package io.bidmachine.plus.internal.unity.di

import android.app.Activity
import android.util.Size
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import io.bidmachine.plus.BannerPosition
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Places a banner view over an Activity's content and takes it away, on the main thread of the
 * sdk's coroutine context.
 */
class BannerPlacer(coroutineContext: CoroutineContext) {

    /**
     * View calls here must run on the main thread, so this context needs a main dispatcher.
     */
    private val scope = CoroutineScope(coroutineContext)
    /**
     * Touched only inside launched blocks.
     */
    private var shownView: View? = null

    /** Adds [view] to the Activity's content at [pxSize] and [position]. */
    fun show(activity: Activity, view: View, pxSize: Size, position: BannerPosition) {
        scope.launch {
            val gravity = when (position) {
                BannerPosition.Default -> Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                BannerPosition.Top -> Gravity.TOP or Gravity.CENTER_HORIZONTAL
            }
            (view.parent as? ViewGroup)?.removeView(view)
            // The view was detached just above because addView throws for a child that already has
            // a parent. Missing content leaves the banner unplaced.
            activity.findViewById<ViewGroup>(android.R.id.content)
                ?.addView(view, FrameLayout.LayoutParams(pxSize.width, pxSize.height, gravity))
            // Recorded even when no content view was found.
            shownView = view
        }
    }

    /** Removes the view that [show] placed, if any. */
    fun hide() {
        scope.launch {
            // Removes the view from whatever parent holds it now.
            shownView?.let { (it.parent as? ViewGroup)?.removeView(it) }
            shownView = null
        }
    }
}
