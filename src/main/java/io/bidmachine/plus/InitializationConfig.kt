package io.bidmachine.plus

/**
 * Settings of one initialization; [mediator] names the mediation used with [IntegrationType.Mediation].
 */
data class InitializationConfig(
    val integrationType: IntegrationType,
    val loggingEnabled: Boolean = false,
    val testModeEnabled: Boolean = false,
    val endpointUrl: String? = null,
    val mediator: String? = null,
)
