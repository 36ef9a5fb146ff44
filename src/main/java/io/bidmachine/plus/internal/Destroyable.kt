package io.bidmachine.plus.internal

/** Something that holds resources until destroyed. */
interface Destroyable {

    /**
     * DefaultCoroutineScoped cancels its own job here and leaves its parent running.
     */
    fun destroy()
}
