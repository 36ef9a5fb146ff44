package io.bidmachine.plus.regulations

/**
 * User privacy regulations handed on to the ad services; each setter returns this for chaining.
 */
interface Regulations {

    /**
     * Returns this, so calls chain.
     */
    fun setCoppa(coppa: Boolean): Regulations

    fun setNonPersonalized(isNonPersonalized: Boolean): Regulations

    /**
     * Data class, so each change yields a new value for observers to compare.
     */
    data class State(val isCoppa: Boolean = false, val isNonPersonalized: Boolean = false)
}
