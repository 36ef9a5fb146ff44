/*
 * Exercises BidMachine through BidMachine.instance: one object per appKey, initialization that
 * answers every callback, failure and retry, regulations reaching shared state, and global extras.
 * Since instances are kept per appKey, each test's distinct key keeps its instance and registry
 * entry apart from the others. Results of initialize arrive only after the main looper is drained
 * with idle().
 */
package io.bidmachine.plus

import android.app.Activity
import android.os.Looper
import app.di.AppComponentsRegistry
import io.bidmachine.plus.regulations.Regulations
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs 1-4 through [BidMachine.instance]; each test has its own appKey. */
@RunWith(RobolectricTestRunner::class)
class BidMachineTest {

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun oneInstancePerAppKey() {
        val sdk = BidMachine.instance(activity, "instance")
        // The lookup goes by appKey alone, so the Activity and its application context yield the
        // same instance.
        assertSame(sdk, BidMachine.instance(activity.applicationContext, "instance"))
        assertNotSame(sdk, BidMachine.instance(activity, "instance-other"))
    }

    @Test
    fun adNetworkInitializationAnswersEveryCall() {
        val sdk = BidMachine.instance(activity, "init-ad-network")
        val config = InitializationConfig(IntegrationType.AdNetwork)
        val answers = mutableListOf<String>()
        // Only a clean success, with a status and no error, records the name.
        val callback = { name: String -> InitializationCallback { status, error -> if (status != null && error == null) answers += name } }
        sdk.initialize(config, callback("first"))
        sdk.initialize(config, callback("while running"))
        // Neither call is answered and the sdk is not initialized until the main looper runs.
        assertFalse(sdk.isInitialized)
        idle()
        assertTrue(sdk.isInitialized)
        assertEquals(listOf("first", "while running"), answers)
        // A call after success is still answered, and only once the looper runs again.
        sdk.initialize(config, callback("after success"))
        idle()
        assertEquals(listOf("first", "while running", "after success"), answers)
    }

    @Test
    fun failedInitializationCallsBackWithAnErrorAndMayBeRetried() {
        val errors = mutableListOf<BidMachineError?>()
        // An appKey of a single space makes AdNetwork initialization fail with code 108.
        BidMachine.instance(activity, " ").initialize(InitializationConfig(IntegrationType.AdNetwork)) { _, error -> errors += error }
        val sdk = BidMachine.instance(activity, "init-mediation")
        // Mediation without a mediator also fails with 108, and both errors arrive after one idle.
        sdk.initialize(InitializationConfig(IntegrationType.Mediation)) { _, error -> errors += error }
        idle()
        assertEquals(listOf(108, 108), errors.map { it?.code })
        assertFalse(sdk.isInitialized)
        // Retrying with a mediator set succeeds, the callback's error is null, and the sdk counts
        // as initialized.
        sdk.initialize(InitializationConfig(IntegrationType.Mediation, mediator = "local")) { _, error -> errors += error }
        idle()
        assertEquals(null, errors.last())
        assertTrue(sdk.isInitialized)
    }

    @Test
    fun regulationsReachTheStateHandedToTheAdServices() {
        val sdk = BidMachine.instance(activity, "regulations")
        // Reads the regulations state from the component registry entry keyed by this appKey.
        val state = AppComponentsRegistry.components.getValue("regulations").regulations.state
        assertSame(sdk.regulations, sdk.regulations.setCoppa(true))
        // Only coppa was set, yet isNonPersonalized is also true. The next step shows
        // setNonPersonalized(false) clears that flag alone and leaves coppa true.
        assertEquals(Regulations.State(isCoppa = true, isNonPersonalized = true), state.value)
        assertSame(sdk.regulations, sdk.regulations.setNonPersonalized(false))
        assertEquals(Regulations.State(isCoppa = true, isNonPersonalized = false), state.value)
    }

    @Test
    fun globalExtrasAreAddedReplacedAndRemoved() {
        val sdk = BidMachine.instance(activity, "extras")
        sdk.addExtra("a", "1")
        sdk.addExtra("b", "2")
        // Adding an existing key replaces its value, and a null value removes the key.
        sdk.addExtra("a", "3")
        sdk.addExtra("b", null)
        assertEquals(mapOf("a" to "3"), sdk.extras)
        // A blank key throws IllegalArgumentException and leaves the extras unchanged.
        assertThrows(IllegalArgumentException::class.java) { sdk.addExtra(" ", "x") }
        assertEquals(mapOf("a" to "3"), sdk.extras)
    }
}
