/*
 * Abstract sdk entry point, cached per app key: instance returns the one stored in the shared
 * registry and creates its components on first request. Subclasses supply the coroutine context,
 * logger, config, regulations, extras and ad factory.
 */
package io.bidmachine.plus

import android.content.Context
import app.di.AppComponents
import app.di.AppComponentsRegistry
import io.bidmachine.plus.internal.ads.AdObjectFactory
import io.bidmachine.plus.internal.log.Logger
import io.bidmachine.plus.regulations.Regulations
import kotlin.coroutines.CoroutineContext

abstract class BidMachine(val appKey: String) : AdExtras {

    internal abstract val coroutineContext: CoroutineContext

    internal abstract val logger: Logger

    abstract val regulations: Regulations

    internal abstract val config: InitializationConfig?

    internal abstract val adObjectFactory: AdObjectFactory

    abstract override val extras: Map<String, String>

    abstract val isInitialized: Boolean
    abstract override fun addExtra(key: String, value: String?)
    abstract fun initialize(config: InitializationConfig, callback: InitializationCallback)
    fun initialize(config: InitializationConfig) = initialize(config, InitializationCallback { _, _ -> })

    companion object {
        @JvmStatic
        val sdkVersion = "0.0.1"

        @JvmStatic
        fun instance(context: Context, appKey: String): BidMachine =
            synchronized(AppComponentsRegistry.INSTANCE) {
                // A later call with the same key returns the cached instance and ignores its
                // context; the application context is preferred so the cache holds no short-lived
                // context.
                AppComponentsRegistry.components.getOrPut(appKey) { AppComponents(context.applicationContext ?: context, appKey) }
            }.bidMachine
    }
}
