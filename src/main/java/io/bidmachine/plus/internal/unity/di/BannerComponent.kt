package io.bidmachine.plus.internal.unity.di

import kotlin.coroutines.CoroutineContext

/** Parts of one banner shown over an Activity. */
class BannerComponent(coroutineContext: CoroutineContext) {

    /**
     * One placer per banner view, so hide removes what show placed.
     */
    val placer = BannerPlacer(coroutineContext)
}
