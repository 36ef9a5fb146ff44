package io.bidmachine.plus

/**
 * Key-value extras sent with ad requests.
 */
interface AdExtras {

    /**
     * Holds only non-null values, since a null value removes the key.
     */
    val extras: Map<String, String>

    /**
     * Sets the extra for [key], or removes it when [value] is null.
     */
    fun addExtra(key: String, value: String?)
}
