/*
 * Binds one tag to a shared Logger, so callers pass only the message or throwable.
 */
package io.bidmachine.plus.internal.log

/** Logs under one [groupTag]. */
class TagLogger(private val groupTag: String, private val logger: Logger) {

    fun d(message: () -> String) = logger.d(groupTag, message)

    fun e(throwable: Throwable) = logger.e(groupTag, throwable)
}
