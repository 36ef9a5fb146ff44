package io.bidmachine.plus

/**
 * Internal constructor means callers cannot construct it directly with new or a constructor call
 * outside this module.
 */
class InterstitialAd internal constructor(
    sdk: BidMachine,
    placementId: String,
) : ads.InterstitialAd(sdk, placementId)
