/*
 * Checks BannerAd as a view holding the loaded ad, and its show/hide overlay on an Activity's
 * content, under Robolectric. The first test initializes an AdNetwork instance, loads, and waits
 * for the ad view to appear as a child. The others show without loading and read back the
 * overlay's layout params, including dp-to-px sizing at xhdpi.
 */
package io.bidmachine.plus

import android.app.Activity
import android.os.Looper
import android.view.Gravity
import android.widget.FrameLayout
import app.ads.BannerAdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Jobs 7 and 8: the banner view and the banner overlay, through [BidMachine.instance]. */
@RunWith(RobolectricTestRunner::class)
class BannerAdTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val content get() = activity.findViewById<FrameLayout>(android.R.id.content)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The attach waits on Dispatchers.Default before it posts to the main thread. */
    private fun idleUntil(condition: () -> Boolean) {
        // Polls for up to five seconds, sleeping 5 ms and draining the main looper each round. If
        // the deadline passes first, the assertions that follow fail.
        val deadline = System.currentTimeMillis() + 5_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            Thread.sleep(5)
            idle()
        }
    }

    private fun overlay(banner: BannerAdView) = (banner.layoutParams as FrameLayout.LayoutParams)
        .let { listOf(it.width, it.height, it.gravity) }

    @Test
    fun bannerHoldsTheLoadedAdViewCentredUntilDestroyed() {
        val sdk = BidMachine.instance(activity, "banner").apply { initialize(InitializationConfig(IntegrationType.AdNetwork)) }
        idle()
        var loaded = false
        val banner = BannerAd(activity, sdk, "banner-1")
        banner.listener = object : BannerListener {
            override fun onLoaded() { loaded = true }
        }
        banner.load(activity, null)
        idleUntil { banner.childCount == 1 }
        assertTrue(loaded && banner.isLoaded)
        // The loaded ad view sits centred inside the banner.
        assertEquals(Gravity.CENTER, (banner.getChildAt(0).layoutParams as FrameLayout.LayoutParams).gravity)
        banner.destroy()
        idle()
        // destroy removes the ad view once the main looper runs.
        assertEquals(0, banner.childCount)
    }

    @Test
    fun showPlacesTheBannerOverItsActivityAndHideTakesItAway() {
        val banner = BannerAd(activity, BidMachine.instance(activity, "banner-overlay"), "banner-2")
        banner.show(BannerPosition.Top)
        // The banner itself is added to android.R.id.content, checked right after show with no
        // idle.
        assertSame(content, banner.parent)
        // At the default density of 1, the 320x50 dp Banner size stays 320x50 px, and Top gives
        // TOP|CENTER_HORIZONTAL.
        assertEquals(listOf(320, 50, Gravity.TOP or Gravity.CENTER_HORIZONTAL), overlay(banner))
        banner.hide()
        assertNull(banner.parent)
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun placementRules() {
        val sdk = BidMachine.instance(activity, "banner-rules")
        val banner = PositionedBannerAd(activity, sdk, "banner-3")
        banner.show()
        // At xhdpi the density is 2, so 320x50 dp becomes 640x100 px. Showing with no position
        // gives the bottom placement.
        assertEquals(listOf(640, 100, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL), overlay(banner))
        banner.hide()
        assertNull(banner.parent)
        // The application context has no Activity behind it, so show places nothing and the banner
        // stays without a parent.
        val withoutActivity = BannerAd(activity.applicationContext, sdk, "banner-4")
        withoutActivity.show()
        assertNull(withoutActivity.parent)
    }
}
