/*
 * Runs InterstitialAd and RewardedAd end to end on BidMachine.instance under Robolectric. Every
 * listener callback is recorded as a string so whole event sequences can be compared. A load is
 * answered once the main looper runs, and show has already delivered shown, rewarded for a
 * rewarded ad, then closed by the time it returns. Requests, win and loss notices are read back
 * from log messages under one service tag. Those messages show the placement, integration type,
 * regulations, extras and payload.
 */
package io.bidmachine.plus

import android.app.Activity
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** Jobs 5 and 6: interstitial and rewarded ads through [BidMachine.instance] and the stand-ins. */
@RunWith(RobolectricTestRunner::class)
class FullscreenAdTest {

    /**
     * Implements both listener types so one recorder serves the interstitial and rewarded tests.
     */
    private class Recorder : InterstitialListener, RewardedListener {
        val events = mutableListOf<String>()
        override fun onLoaded() { events += "loaded" }
        override fun onLoadFailed(error: BidMachineError) { events += "load failed ${error.code} ${error.message}" }
        override fun onShown() { events += "shown" }
        override fun onShowFailed(error: BidMachineError) { events += "show failed ${error.code} ${error.message}" }
        override fun onRewarded() { events += "rewarded" }
        override fun onClosed() { events += "closed" }
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val recorder = Recorder()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Drains the main looper after initialize, so the returned instance is already initialized
     * before any ad is created.
     */
    private fun initializedSdk(appKey: String, config: InitializationConfig = InitializationConfig(IntegrationType.AdNetwork)) =
        BidMachine.instance(activity, appKey).also {
            it.initialize(config)
            idle()
        }

    /**
     * Each request, win and loss the service receives appears as one message under this tag, which
     * ShadowLog keeps.
     */
    private fun requests() = ShadowLog.getLogsForTag("AdServiceStandIn").map { it.msg }

    @Test
    fun interstitialLoadsShowsAndIsConsumed() {
        val ad = InterstitialAd(initializedSdk("interstitial"), "interstitial-1").apply { listener = recorder }
        ad.load(activity, null)
        // isLoading is true right after load, before the looper runs.
        assertTrue(ad.isLoading)
        idle()
        assertTrue(ad.isLoaded && ad.canShow)
        ad.show(activity)
        // Once shown the ad is consumed, so canShow turns false and the next load is refused with
        // 108 "ad was already presented".
        assertFalse(ad.canShow)
        ad.load(activity, null)
        idle()
        assertEquals(listOf("loaded", "shown", "closed", "load failed 108 ad was already presented"), recorder.events)
    }

    @Test
    fun rewardedRewardsBetweenShownAndClosed() {
        val ad = RewardedAd(initializedSdk("rewarded"), "rewarded-1").apply { listener = recorder }
        ad.load(activity, null)
        idle()
        ad.show(activity)
        // No idle is needed after show; all three show events are already recorded.
        assertEquals(listOf("loaded", "shown", "rewarded", "closed"), recorder.events)
    }

    @Test
    fun refusalsReachTheListenerAndNothingFollowsDestroy() {
        val sdk = BidMachine.instance(activity, "refusals")
        val ad = InterstitialAd(sdk, "interstitial-2").apply { listener = recorder }
        // A load before initialize is refused with 108. After initializing, showing a never-loaded
        // ad gives 104, and the second load is accepted. Destroy then stops its result, and the
        // last load's refusal, from reaching the listener.
        ad.load(activity, null)
        sdk.initialize(InitializationConfig(IntegrationType.AdNetwork))
        idle()
        ad.show(activity)
        ad.load(activity, null)
        ad.destroy()
        idle()
        ad.load(activity, null)
        idle()
        assertFalse(ad.isLoaded)
        assertEquals(listOf("load failed 108 sdk is not initialized", "show failed 104 null"), recorder.events)
    }

    @Test
    fun requestCarriesRegulationsAndExtrasAndWinLossReachTheService() {
        val sdk = initializedSdk("request")
        sdk.regulations.setCoppa(true)
        sdk.addExtra("global", "1")
        val ad = InterstitialAd(sdk, "interstitial-3")
        ad.addExtra("own", "2")
        // The ad's extras merge the sdk's global extras with its own.
        assertEquals(mapOf("global" to "1", "own" to "2"), ad.extras)
        // Coppa alone yields nonPersonalized=true in the request, matching the regulations state
        // checked in BidMachineTest.
        ad.load(activity, "bid")
        ad.notifyWin()
        ad.notifyLoss(1.5, "outbid")
        assertEquals(
            listOf(
                "exchange request: placement=interstitial-3, integrationType=AdNetwork, coppa=true" +
                    ", nonPersonalized=true, extras={global=1, own=2}, payload=bid",
                "exchange win: placement=interstitial-3",
                "exchange loss: placement=interstitial-3, price=1.5, reason=outbid",
            ),
            requests()
        )
    }

    @Test
    fun adsGoToTheServiceOfTheIntegrationType() {
        val mediation = InitializationConfig(IntegrationType.Mediation, mediator = "local")
        InterstitialAd(initializedSdk("routing-mediation", mediation), "routed").load(activity, null)
        RewardedAd(initializedSdk("routing-exchange"), "routed").load(activity, null)
        // A Mediation sdk sends its request to the mediation service and an AdNetwork sdk to the
        // exchange, matched by each message's first word.
        assertEquals(listOf("mediation", "exchange"), requests().map { it.substringBefore(" ") })
    }
}
