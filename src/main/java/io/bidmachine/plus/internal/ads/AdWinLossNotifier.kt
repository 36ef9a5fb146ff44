package io.bidmachine.plus.internal.ads

/** Tells the ad service whether its ad won or lost the auction. */
interface AdWinLossNotifier {

    fun notifyWin()

    /**
     * reason may be null.
     */
    fun notifyLoss(price: Double, reason: String?)
}
