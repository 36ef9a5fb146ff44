/*
 * Checks AdController's checkCanLoad and checkCanShow, which take an initialized flag and an
 * AdState and return whether the action may go on. Each refusal is reported through onLoadFailed
 * or onShowFailed with a code and message. The listener records those reports as strings, and the
 * controller runs on Dispatchers.Unconfined, so every report is already in errors when the
 * assertions run.
 */
package app.ads2

import io.bidmachine.plus.AdListener
import io.bidmachine.plus.AdState
import io.bidmachine.plus.BidMachineError
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** AdController's answer to a load and a show in each ad state. */
class AdControllerTest {

    private val errors = mutableListOf<String>()
    private val controller = AdController(Dispatchers.Unconfined).apply {
        listener = object : AdListener {
            override fun onLoadFailed(error: BidMachineError) {
                errors += "load ${error.code} ${error.message}"
            }

            override fun onShowFailed(error: BidMachineError) {
                errors += "show ${error.code} ${error.message}"
            }
        }
    }

    @Test
    fun eachStateAnswersLoadAndShow() {
        // Lists each state's expected refusals in load-then-show order; a kind that is absent is
        // allowed. For example, Idle refuses only show with 104, so load returns true and show
        // false.
        val expected = mapOf(
            AdState.Idle to listOf("show 104 null"),
            AdState.Loading to listOf("load 105 null", "show 104 null"),
            AdState.Loaded to listOf("load 108 ad is already loaded"),
            AdState.Expired to listOf("show 107 null"),
            AdState.Showing to listOf("load 108 ad is currently presenting", "show 108 ad is already presenting"),
            AdState.Consumed to listOf("load 108 ad was already presented", "show 108 ad was already presented"),
            AdState.Destroyed to listOf("load 106 null", "show 106 null"),
        )
        for ((state, refusals) in expected) {
            errors.clear()
            val loads = controller.checkCanLoad(true, state)
            val shows = controller.checkCanShow(true, state)
            assertEquals(state.name, refusals, errors)
            // Each boolean must be true exactly when no refusal of its kind was recorded. For
            // Loaded that means loads is false and shows is true.
            assertEquals(state.name, refusals.none { it.startsWith("load") }, loads)
            assertEquals(state.name, refusals.none { it.startsWith("show") }, shows)
        }
        errors.clear()
        // When not initialized, even an Idle load and a Loaded show are refused, both with 108.
        assertFalse(controller.checkCanLoad(false, AdState.Idle))
        assertFalse(controller.checkCanShow(false, AdState.Loaded))
        assertEquals(listOf("load 108 sdk is not initialized", "show 108 sdk is not initialized"), errors)
    }

    @Test
    fun nothingIsDeliveredAfterDestroy() {
        // After destroy, even a refused load reports nothing to the listener.
        controller.destroy()
        assertFalse(controller.checkCanLoad(true, AdState.Destroyed))
        assertTrue(errors.isEmpty())
    }
}
