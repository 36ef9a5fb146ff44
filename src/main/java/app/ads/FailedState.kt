/*
 * Records the error of a failed initialization attempt; initialize may retry from it.
 */
package app.ads

import io.bidmachine.plus.BidMachineError

internal data class FailedState(val error: BidMachineError) : InitializationState() {
    override fun toString(): String = "Failed(error=$error)"
}
