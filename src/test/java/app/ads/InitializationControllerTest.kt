/*
 * Drives InitializationController with Dispatchers.Unconfined and two initializers that suspend
 * until the test completes their deferreds, so every step runs on the test thread. Each test calls
 * initialize, releases one pending result, then checks the answers the callbacks collected. It
 * also checks the value in stateFlow and how many initializer calls were made. The exchange
 * initializer serves AdNetwork configs and the mediation one serves Mediation configs.
 */
package app.ads

import io.bidmachine.plus.BidMachineError
import io.bidmachine.plus.InitializationCallback
import io.bidmachine.plus.InitializationConfig
import io.bidmachine.plus.InitializationStatus
import io.bidmachine.plus.IntegrationType
import io.bidmachine.plus.internal.IntegrationSdkInitializer
import io.bidmachine.plus.internal.log.LoggerConfig
import io.bidmachine.plus.internal.log.TagLogger
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The controller's states, with initializers that answer when the test says so. */
@RunWith(RobolectricTestRunner::class)
class InitializationControllerTest {

    /**
     * Each initialize call appends a fresh deferred and suspends on it. So pending.size counts
     * calls, and the test decides when and how each call ends.
     */
    private class PendingInitializer : IntegrationSdkInitializer {
        val pending = mutableListOf<CompletableDeferred<Result<InitializationStatus>>>()

        override suspend fun initialize(config: InitializationConfig): Result<InitializationStatus> =
            CompletableDeferred<Result<InitializationStatus>>().also { pending += it }.await()
    }

    private val exchange = PendingInitializer()
    private val mediation = PendingInitializer()
    private val loggerConfig = LoggerConfig()
    private val controller = InitializationController(
        CoroutineScope(Dispatchers.Unconfined),
        Dispatchers.Unconfined,
        exchange,
        mediation,
        loggerConfig,
        TagLogger("Test", loggerConfig.logger)
    )
    private val answers = mutableListOf<String>()

    /**
     * Success records the bare name and failure records the name with the error's text, so one
     * list compares both outcomes.
     */
    private fun callback(name: String) = InitializationCallback { status, error ->
        answers += if (status != null) name else "$name: $error"
    }

    @Test
    fun queuedCallbacksAreAnsweredOnceByOneAttempt() {
        val config = InitializationConfig(IntegrationType.AdNetwork)
        controller.initialize(config, callback("a"))
        controller.initialize(config, callback("b"))
        // While the first attempt is pending, the second call only waits for it and the state
        // stays LoadingState.
        assertEquals(LoadingState, controller.stateFlow.value)
        exchange.pending.single().complete(Result.success(InitializationStatus()))
        // After success, a new call is answered at once from InitializedState without a second
        // initializer call, as the size of 1 confirms.
        controller.initialize(config, callback("c"))
        assertEquals(listOf("a", "b", "c"), answers)
        assertEquals(InitializedState(config), controller.stateFlow.value)
        assertEquals(1, exchange.pending.size)
    }

    @Test
    fun failureIsReportedAndALaterCallRetries() {
        val config = InitializationConfig(IntegrationType.Mediation, mediator = "local")
        controller.initialize(config, callback("first"))
        // The failure "down" reaches the callback as BidMachineError(108, "down"), the same value
        // toBidMachineError builds, and the state becomes FailedState.
        mediation.pending.last().complete(Result.failure(IllegalStateException("down")))
        assertEquals(FailedState(BidMachineError(108, "down")), controller.stateFlow.value)
        // From FailedState a new call starts a second mediation attempt. The exchange initializer
        // is never used for a Mediation config.
        controller.initialize(config, callback("retry"))
        mediation.pending.last().complete(Result.success(InitializationStatus()))
        assertEquals(listOf("first: ${BidMachineError(108, "down")}", "retry"), answers)
        assertEquals(2, mediation.pending.size)
        assertTrue(exchange.pending.isEmpty())
    }

    @Test
    fun loggingFlagIsAppliedOnEveryCall() {
        controller.initialize(InitializationConfig(IntegrationType.AdNetwork, loggingEnabled = true), callback("on"))
        assertTrue(loggerConfig.enable)
        // loggingEnabled defaults to false, so this call turns logging off again. The first
        // attempt is still pending at this point.
        controller.initialize(InitializationConfig(IntegrationType.AdNetwork), callback("off"))
        assertFalse(loggerConfig.enable)
    }
}
