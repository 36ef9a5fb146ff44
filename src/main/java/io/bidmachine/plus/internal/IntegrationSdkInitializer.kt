package io.bidmachine.plus.internal

import io.bidmachine.plus.InitializationConfig
import io.bidmachine.plus.InitializationStatus

/** Initializes the ad service behind one integration type. */
interface IntegrationSdkInitializer {

    /**
     * A failure comes back as Result.failure, later reported as code 108 with the throwable's
     * message.
     */
    suspend fun initialize(config: InitializationConfig): Result<InitializationStatus>
}
