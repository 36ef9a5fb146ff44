// Stand-in for an ad served by the exchange or the mediation, which can't be had here: it logs the
// request it stands for and loads a plain ad on a later main-thread turn.
package io.bidmachine.plus.internal.di

import android.app.Activity
import android.util.Log
import android.view.View
import app.ads.StateAdExtras
import io.bidmachine.plus.AdExtras
import io.bidmachine.plus.AdState
import io.bidmachine.plus.IntegrationType
import io.bidmachine.plus.internal.ads.AdListenable
import io.bidmachine.plus.internal.ads.BannerAdObject
import io.bidmachine.plus.internal.ads.InterstitialAdObject
import io.bidmachine.plus.internal.ads.RewardedAdObject
import io.bidmachine.plus.internal.ads.lifecycle.LifecycleEvent
import io.bidmachine.plus.internal.ads.lifecycle.LifecycleEventDispatcher
import io.bidmachine.plus.internal.coroutines.DefaultCoroutineScoped
import io.bidmachine.plus.regulations.Regulations
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * One ad of [service]; a banner has a [view], a [rewarded] ad rewards when shown.
 */
class StandInAdObject(
    private val service: String,
    private val integrationType: IntegrationType,
    private val placementId: String,
    private val rewarded: Boolean,
    override val view: View?,
    coroutineContext: CoroutineContext,
    private val globalExtras: AdExtras,
    private val regulations: StateFlow<Regulations.State>,
    adListener: AdListenable,
) : BannerAdObject, InterstitialAdObject, RewardedAdObject {

    private val scoped = DefaultCoroutineScoped(coroutineContext)
    private val events = LifecycleEventDispatcher(adListener)
    private val ownExtras = StateAdExtras()

    override val stateFlow = MutableStateFlow(AdState.Idle)

    override val extras: Map<String, String>
        get() = globalExtras.extras + ownExtras.extras

    override val canShow: Boolean
        get() = stateFlow.value == AdState.Loaded

    override fun addExtra(key: String, value: String?) = ownExtras.addExtra(key, value)

    override fun load(activity: Activity, payload: String?) {
        stateFlow.value = AdState.Loading
        val rules = regulations.value
        Log.d(
            TAG,
            "$service request: placement=$placementId, integrationType=$integrationType" +
                ", coppa=${rules.isCoppa}, nonPersonalized=${rules.isNonPersonalized}" +
                ", extras=$extras, payload=$payload"
        )
        // Loading always ends in Loaded on a later main-thread turn, with no ad request sent. So
        // this stub never reports a failed or empty load, which a real ad request can.
        scoped.scope.launch(Dispatchers.Main) {
            stateFlow.value = AdState.Loaded
            events.dispatch(LifecycleEvent.Loaded)
        }
    }

    override fun show(activity: Activity) {
        scoped.scope.launch {
            stateFlow.value = AdState.Showing
            events.dispatch(LifecycleEvent.Shown)
            if (rewarded) events.dispatch(LifecycleEvent.Rewarded)
            events.dispatch(LifecycleEvent.Closed)
            stateFlow.value = AdState.Consumed
        }
    }

    override fun notifyWin() {
        Log.d(TAG, "$service win: placement=$placementId")
    }

    override fun notifyLoss(price: Double, reason: String?) {
        Log.d(TAG, "$service loss: placement=$placementId, price=$price, reason=$reason")
    }

    override fun destroy() {
        stateFlow.value = AdState.Destroyed
        scoped.destroy()
    }

    private companion object {
        const val TAG = "AdServiceStandIn"
    }
}
