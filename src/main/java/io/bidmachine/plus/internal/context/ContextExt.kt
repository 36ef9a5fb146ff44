package io.bidmachine.plus.internal.context

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.Size
import kotlin.math.roundToInt

/** Returns the Activity behind this context, unwrapping ContextWrappers, or null if none. */
fun Context.findActivity(): Activity? = when (this) {
    is Activity -> this
    is ContextWrapper -> baseContext?.findActivity()
    else -> null
}

/** Converts a [width] and [height] in dp to pixels by this Activity's display density. */
fun Activity.sizeToPxSize(width: Int, height: Int): Size {
    // Density 2.0 turns 320 x 50 dp into 640 x 100 px; fractions round to nearest.
    val density = resources.displayMetrics.density
    return Size((width * density).roundToInt(), (height * density).roundToInt())
}
