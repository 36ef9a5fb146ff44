package app.ads;

import app.regulations.RegulationsStore;

import io.bidmachine.plus.BidMachine;
import io.bidmachine.plus.InitializationCallback;
import io.bidmachine.plus.InitializationConfig;
import io.bidmachine.plus.internal.ads.AdObjectFactory;
import io.bidmachine.plus.internal.extras.ObservableAdExtras;
import io.bidmachine.plus.internal.log.Logger;
import io.bidmachine.plus.regulations.Regulations;

import java.util.Map;

import kotlin.coroutines.CoroutineContext;

/**
 * {@link BidMachine} implementation that delegates to its collaborators:
 * - {@code regulations} — user privacy regulations.
 * - {@code initializationController} — holds the initialization state and performs initialization.
 * - {@code extras} — global extras map.
 * - {@code adObjectFactory} — the factory for creating ad objects.
 * - {@code logger} — SDK logging.
 */
public final class BidMachineImpl extends BidMachine {

    public final CoroutineContext coroutineContext;
    public final Logger logger;
    public final RegulationsStore regulations;
    public final InitializationController initializationController;
    public final ObservableAdExtras extras;
    public final AdObjectFactory adObjectFactory;

    public BidMachineImpl(String key, CoroutineContext coroutineContext, Logger logger, RegulationsStore regulations,
            InitializationController initializationController, ObservableAdExtras extras,
            AdObjectFactory adObjectFactory) {
        // The key is handed to the BidMachine base class and not kept in this class.
        super(key);
        this.coroutineContext = coroutineContext;
        this.logger = logger;
        this.regulations = regulations;
        this.initializationController = initializationController;
        this.extras = extras;
        this.adObjectFactory = adObjectFactory;
    }

    /**
     * Returns the coroutine context used by the SDK.
     */
    @Override
    public final CoroutineContext getCoroutineContext$sdk_release() {
        return coroutineContext;
    }

    /**
     * Returns the SDK logger.
     */
    @Override
    public final Logger getLogger$sdk_release() {
        return logger;
    }

    /**
     * Returns user privacy regulations.
     */
    @Override
    public final Regulations getRegulations() {
        return regulations;
    }

    /**
     * Returns the SDK initialization config, or null if not yet initialized.
     */
    @Override
    public final InitializationConfig getConfig$sdk_release() {
        // The state is read once into a local so the type check and the cast see the same value
        // even if initialization finishes concurrently.
        Object state = initializationController.stateFlow.getValue();
        // Any state other than Initialized, including NotInitialized or an in-progress state,
        // yields null.
        return state instanceof InitializedState ? ((InitializedState) state).getConfig() : null;
    }

    /**
     * Returns the factory for ad objects.
     */
    @Override
    public final AdObjectFactory getAdObjectFactory$sdk_release() {
        return adObjectFactory;
    }

    /**
     * Returns whether the SDK has been fully initialized.
     */
    @Override
    public final boolean isInitialized() {
        // Reads the current state without waiting, so this may turn true immediately after
        // returning false while initialization is still running.
        return initializationController.stateFlow.getValue() instanceof InitializedState;
    }

    /**
     * Initializes the SDK with the given config and callback.
     */
    @Override
    public final void initialize(InitializationConfig config, InitializationCallback callback) {
        // Initialization state is owned by the controller; this class holds no copy, so getConfig
        // and isInitialized always reflect the controller's latest state.
        initializationController.initialize(config, callback);
    }

    /**
     * Returns the global extras.
     */
    @Override
    public final Map<String, String> getExtras() {
        return extras.getExtras();
    }

    /**
     * Adds a global extra.
     */
    @Override
    public final void addExtra(String key, String extra) {
        // Validation and the blank-key check happen in the extras implementation, not here.
        extras.addExtra(key, extra);
    }
}
