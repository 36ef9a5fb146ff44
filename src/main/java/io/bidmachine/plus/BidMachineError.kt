package io.bidmachine.plus

/**
 * Error reported to callbacks and listeners; a value, not a Throwable.
 */
data class BidMachineError(val code: Int, val message: String? = null)

/** Wraps any failure as code 108 with the throwable's message. */
fun Throwable.toBidMachineError(): BidMachineError = BidMachineError(108, message)
