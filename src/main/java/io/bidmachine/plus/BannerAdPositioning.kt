@file:JvmName("BannerAdPositioning")

package io.bidmachine.plus

import app.ads.BannerAdView
import io.bidmachine.plus.internal.context.findActivity
import io.bidmachine.plus.internal.context.sizeToPxSize
import io.bidmachine.plus.internal.unity.di.BannerComponentRegistry

/**
 * Shows this ad in its declared [BannerAdSize] at [position].
 */
@JvmOverloads
fun BannerAd.show(position: BannerPosition = BannerPosition.Default) {
    // Uses the size this view was built with, so the overlay matches the size handed to
    // BannerAdView.
    overlayShow(size, position)
}

/** Hides this ad through its placer. */
fun BannerAd.hide() {
    // Hides through the same registry entry as show, since both look it up by this view.
    overlayHide()
}

/**
 * Shows this banner at the given [size] and [position] on whatever Activity it
 * currently lives in. If none is found, does nothing.
 */
internal fun BannerAdView.overlayShow(size: BannerAdSize, position: BannerPosition) {
    // A view created with a non-Activity context, such as the application context, finds no
    // Activity and show becomes a silent no-op.
    val activity = context.findActivity() ?: return
    // Converts the declared width and height to pixels for this Activity before placing.
    val pxSize = activity.sizeToPxSize(size.width, size.height)
    // The component is looked up by this view and the sdk's coroutine context, so show and hide
    // reach the same placer.
    BannerComponentRegistry
        .get(sdk.coroutineContext, this)
        .placer
        .show(activity, this, pxSize, position)
}

/** Hides this banner through its placer. */
internal fun BannerAdView.overlayHide() {
    // Unlike overlayShow, this needs no Activity and runs even when none is found.
    BannerComponentRegistry
        .get(sdk.coroutineContext, this)
        .placer
        .hide()
}
