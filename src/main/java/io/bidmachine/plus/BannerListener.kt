package io.bidmachine.plus

/** Listener of a banner ad. */
interface BannerListener : AdListener
