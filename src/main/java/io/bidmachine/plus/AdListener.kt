package io.bidmachine.plus

/**
 * Ad lifecycle callbacks; every method has an empty default, so only the needed ones are overridden.
 */
interface AdListener {

    /**
     * Each default is a no-op, so a listener ignores any event it does not override.
     */
    fun onLoaded() {}

    fun onLoadFailed(error: BidMachineError) {}

    fun onShown() {}

    fun onShowFailed(error: BidMachineError) {}

    fun onClosed() {}
}
