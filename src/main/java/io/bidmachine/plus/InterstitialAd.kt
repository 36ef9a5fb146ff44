package io.bidmachine.plus

/**
 * Public constructor, so callers create it directly with the sdk and a placement id.
 */
class InterstitialAd(
    sdk: BidMachine,
    placementId: String,
) : app.ads.InterstitialAd(sdk, placementId)
