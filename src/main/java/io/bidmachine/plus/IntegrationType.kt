package io.bidmachine.plus

/**
 * AdNetwork goes through the exchange, Mediation through the mediation service.
 */
enum class IntegrationType {
    AdNetwork,
    /**
     * Needs InitializationConfig.mediator; without it initialization fails with code 108.
     */
    Mediation,
}
