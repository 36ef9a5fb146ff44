package io.bidmachine.plus

/**
 * Internal constructor keeps creation inside this module.
 */
class RewardedAd internal constructor(
    sdk: BidMachine,
    placementId: String,
) : io.bidmachine.plus.RewardedAd(sdk, placementId)
