package io.bidmachine.plus.internal.log

import android.util.Log

/**
 * Writes to android.util.Log only while [config] is enabled; messages are not built otherwise.
 */
class Logger(private val config: LoggerConfig) {

    /**
     * The lambda keeps message building out of the disabled path.
     */
    fun d(tag: String, message: () -> String) {
        if (config.enable) Log.d(tag, message())
    }

    fun e(tag: String, throwable: Throwable) {
        if (config.enable) Log.e(tag, throwable.message, throwable)
    }
}
