/*
 * Joins extras, loading, win/loss reporting, fullscreen showing and destroy with an observable
 * state flow.
 */
package io.bidmachine.plus.internal.ads

import io.bidmachine.plus.AdExtras
import io.bidmachine.plus.AdState
import io.bidmachine.plus.internal.Destroyable
import kotlinx.coroutines.flow.StateFlow

/** An interstitial from an ad service. */
interface InterstitialAdObject : AdExtras, AdLoader, AdWinLossNotifier, FullscreenAdPresenter, Destroyable {

    val stateFlow: StateFlow<AdState>
}
