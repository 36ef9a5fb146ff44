/*
 * Banner view tied to an sdk instance and placement id, keeping the requested size public so the
 * show extension can reuse it.
 */
package io.bidmachine.plus

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import androidx.annotation.AttrRes
import app.ads.BannerAdView

/**
 * No constructor takes only Context and AttributeSet, so the lint check for that is suppressed.
 */
@SuppressLint("ViewConstructor")
class BannerAd @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    @AttrRes defStyleAtt: Int,
    sdk: BidMachine,
    placementId: String,
    val size: BannerAdSize = BannerAdSize.Banner
) : BannerAdView(context, attrs, defStyleAtt, sdk, placementId, size) {

    /**
     * For creation in code: passes null attrs and style 0.
     */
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
}
