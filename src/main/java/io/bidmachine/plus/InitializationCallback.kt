package io.bidmachine.plus

/**
 * Gets a status on success, or an error on failure.
 */
fun interface InitializationCallback {

    /**
     * Callers treat a non-null status as success and otherwise read error.
     */
    fun onInitialized(status: InitializationStatus?, error: BidMachineError?)
}
