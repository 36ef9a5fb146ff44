package io.bidmachine.plus.internal.unity.di

import android.view.View
import java.util.WeakHashMap
import kotlin.coroutines.CoroutineContext

/**
 * Keeps one [BannerComponent] per banner view, so show and hide of a view reach the same placer.
 */
object BannerComponentRegistry {

    /**
     * Weak keys let a dropped view and its component be collected.
     */
    private val components = WeakHashMap<View, BannerComponent>()

    fun get(coroutineContext: CoroutineContext, view: View): BannerComponent =
        synchronized(components) {
            // The first call's coroutineContext sticks; later contexts for the same view are
            // ignored.
            components.getOrPut(view) { BannerComponent(coroutineContext) }
        }
}
