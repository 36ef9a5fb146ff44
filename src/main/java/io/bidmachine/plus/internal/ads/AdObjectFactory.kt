/*
 * Declares how one ad service builds its three ad objects. Interstitial and rewarded need only
 * integration type, placement and listener holder. The banner also takes a view constructor's
 * Context, AttributeSet and style attribute, plus its size.
 */
package io.bidmachine.plus.internal.ads

import android.content.Context
import android.util.AttributeSet
import io.bidmachine.plus.BannerAdSize
import io.bidmachine.plus.IntegrationType

/**
 * Creates the ad objects of one ad service; each delivers its lifecycle events to [adListener].
 */
abstract class AdObjectFactory {

    abstract fun createInterstitial(
        integrationType: IntegrationType,
        placementId: String,
        adListener: AdListenable
    ): InterstitialAdObject

    abstract fun createRewarded(
        integrationType: IntegrationType,
        placementId: String,
        adListener: AdListenable
    ): RewardedAdObject

    /**
     * Takes the holder rather than a listener, so the object reads whichever listener is set when
     * an event arrives.
     */
    abstract fun createBanner(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        integrationType: IntegrationType,
        placementId: String,
        bannerSize: BannerAdSize,
        adListener: AdListenable
    ): BannerAdObject
}
