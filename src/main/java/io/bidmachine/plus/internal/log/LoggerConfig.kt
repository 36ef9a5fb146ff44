package io.bidmachine.plus.internal.log

/** Turns the SDK's [logger] on and off. */
class LoggerConfig {

    /**
     * Volatile because each initialize call sets it, from whatever thread calls.
     */
    @Volatile
    var enable: Boolean = false

    /**
     * Built with this, so it reads this config's current flag.
     */
    val logger: Logger = Logger(this)
}
