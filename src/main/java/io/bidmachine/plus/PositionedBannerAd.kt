/*
 * Same banner view as BannerAd, but show and hide are member methods: show places the view over
 * its current Activity at the stored size through the placer, and hide removes it.
 */
package io.bidmachine.plus

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import app.ads.BannerAdView

@SuppressLint("ViewConstructor")
class PositionedBannerAd @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyleAtt: Int,
    sdk: BidMachine,
    placementId: String,
    val size: BannerAdSize = BannerAdSize.Banner
) : BannerAdView(context, attrs, defStyleAtt, sdk, placementId, size) {

    @JvmOverloads
    constructor(
        context: Context,
        sdk: BidMachine,
        placementId: String,
        size: BannerAdSize = BannerAdSize.Banner
    ) : this(context, null, 0, sdk, placementId, size)

    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        sdk: BidMachine,
        placementId: String,
        size: BannerAdSize = BannerAdSize.Banner
    ) : this(context, attrs, 0, sdk, placementId, size)

    /**
     * Does nothing when the view's context leads to no Activity; the size given at construction is
     * always used.
     */
    @JvmOverloads
    fun show(position: BannerPosition = BannerPosition.Default) = overlayShow(size, position)

    /**
     * Hides through the same registry-held placer that show uses.
     */
    fun hide() = overlayHide()
}
