package io.bidmachine.plus

/** Listener of an interstitial ad. */
interface InterstitialListener : AdListener
