package io.bidmachine.plus.internal.ads

import io.bidmachine.plus.AdExtras
import io.bidmachine.plus.AdState
import io.bidmachine.plus.internal.Destroyable
import kotlinx.coroutines.flow.StateFlow

/** A rewarded ad from an ad service. */
interface RewardedAdObject : AdExtras, AdLoader, AdWinLossNotifier, FullscreenAdPresenter, Destroyable {

    /**
     * Current AdState and its later changes.
     */
    val stateFlow: StateFlow<AdState>
}
