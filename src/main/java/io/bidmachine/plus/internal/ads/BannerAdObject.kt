package io.bidmachine.plus.internal.ads

import android.view.View
import io.bidmachine.plus.AdExtras
import io.bidmachine.plus.AdState
import io.bidmachine.plus.internal.Destroyable
import kotlinx.coroutines.flow.StateFlow

/** A banner from an ad service; [view] is what the banner shows once loaded. */
interface BannerAdObject : AdExtras, AdLoader, AdWinLossNotifier, Destroyable {

    val stateFlow: StateFlow<AdState>

    /**
     * Null until the banner has loaded.
     */
    val view: View?
}
