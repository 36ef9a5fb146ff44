/*
 * Runs SDK initialization one attempt at a time and delivers the result to every caller. A
 * lock-free loop over the state moves NotInitialized or Failed to Loading with compareAndSet; the
 * winner launches the initializer chosen by integration type, while other callers queue their
 * callbacks in a concurrent set. When the initializer finishes, the new state is published first
 * and queued callbacks are drained on the dispatcher. After a failure, calling initialize again
 * starts a fresh attempt.
 */
package app.ads

import io.bidmachine.plus.InitializationCallback
import io.bidmachine.plus.InitializationConfig
import io.bidmachine.plus.InitializationStatus
import io.bidmachine.plus.IntegrationType
import io.bidmachine.plus.internal.IntegrationSdkInitializer
import io.bidmachine.plus.internal.log.LoggerConfig
import io.bidmachine.plus.internal.log.TagLogger
import io.bidmachine.plus.toBidMachineError
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class InitializationController(
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
    private val primaryInitializer: IntegrationSdkInitializer,
    private val secondaryInitializer: IntegrationSdkInitializer,
    private val loggerConfig: LoggerConfig,
    private val logger: TagLogger,
) {

    /**
     * Starts NotInitialized; Loading is entered only from NotInitialized or Failed, and left only
     * for Initialized or Failed.
     */
    private val state = MutableStateFlow<InitializationState>(NotInitialized.INSTANCE)
    @JvmField val stateFlow: StateFlow<InitializationState> = state
    /**
     * Callbacks awaiting the current attempt; as a set, one callback object registered twice is
     * queued and fired once.
     */
    private val callbacks = CopyOnWriteArraySet<InitializationCallback>()

    fun initialize(config: InitializationConfig, callback: InitializationCallback) {
        // Applied on every call, even when already initialized, so the latest config's logging
        // flag wins.
        loggerConfig.enable = config.loggingEnabled
        // Loops when a state change races this call, such as a lost compareAndSet or Loading
        // ending while a callback was being queued.
        while (true) {
            when (val current = state.value) {
                is InitializedState -> {
                    logger.d { "already initialized" }
                    // Answered on the dispatcher, never inline, with a fresh status.
                    scope.launch(dispatcher) {
                        callback.onInitialized(InitializationStatus(), null)
                    }
                    return
                }
                LoadingState -> {
                    logger.d { "already initializing" }
                    callbacks += callback
                    // Loading may have ended before the callback was queued: unless a drain took it,
                    // withdraw it and re-evaluate.
                    if (state.value === LoadingState || !callbacks.remove(callback)) return
                }
                NotInitialized.INSTANCE, is FailedState -> {
                    // Queued before the compareAndSet so the drain of this attempt cannot miss it.
                    callbacks += callback
                    // Only one caller wins this transition; a loser withdraws its callback and
                    // loops, usually landing in the Loading branch.
                    if (state.compareAndSet(current, LoadingState)) {
                        logger.d {
                            "integrationType=${config.integrationType}, loggingEnabled=${config.loggingEnabled}" +
                                ", testModeEnabled=${config.testModeEnabled}, endpointUrl=${config.endpointUrl}" +
                                ", mediator=${config.mediator}"
                        }
                        // Runs in the scope's own context; only callback delivery switches to the
                        // dispatcher.
                        scope.launch {
                            val result = runInitializer(config)
                            result.fold(
                                onSuccess = { _ ->
                                    logger.d { "success" }
                                    state.value = InitializedState(config)
                                    val status = InitializationStatus()
                                    withContext(dispatcher) {
                                        // Each queued callback fires once, for the drain that
                                        // removes it.
                                        val snapshot = callbacks.toList()
                                        snapshot.forEach { if (callbacks.remove(it)) it.onInitialized(status, null) }
                                    }
                                },
                                onFailure = { throwable ->
                                    logger.e(throwable = throwable)
                                    val error = throwable.toBidMachineError()
                                    state.value = FailedState(error)
                                    withContext(dispatcher) {
                                        // The state was set to Failed before this drain, so a
                                        // caller arriving now starts a new attempt instead of
                                        // queuing on this one.
                                        val snapshot = callbacks.toList()
                                        snapshot.forEach { if (callbacks.remove(it)) it.onInitialized(null, error) }
                                    }
                                },
                            )
                        }
                        return
                    } else {
                        callbacks -= callback
                    }
                }
            }
        }
    }

    /**
     * AdNetwork uses the primary initializer and Mediation the secondary; its Result is returned
     * unchanged.
     */
    private suspend fun runInitializer(config: InitializationConfig): Result<InitializationStatus> {
        return when (config.integrationType) {
            IntegrationType.AdNetwork -> primaryInitializer.initialize(config)
            IntegrationType.Mediation -> secondaryInitializer.initialize(config)
        }
    }
}
