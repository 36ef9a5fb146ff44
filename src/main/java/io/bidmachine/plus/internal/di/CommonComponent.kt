package io.bidmachine.plus.internal.di

import io.bidmachine.plus.internal.log.LoggerConfig

/** Parts shared by the whole SDK instance. */
class CommonComponent {

    /**
     * Shared so every logger built from it sees one enable flag.
     */
    val loggerConfig = LoggerConfig()
}
