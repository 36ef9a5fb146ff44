package io.bidmachine.plus.internal.view

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Takes [view] from any old parent and makes it this layout's only child, wrap-content, at
 * [gravity].
 */
fun FrameLayout.attachAdView(view: View, gravity: Int) {
    (view.parent as? ViewGroup)?.removeView(view)
    // Drops earlier ads so the layout holds one child.
    removeAllViews()
    // Wrap-content keeps the ad's own size; gravity places it inside the layout.
    addView(
        view,
        FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT,
            gravity
        )
    )
}
