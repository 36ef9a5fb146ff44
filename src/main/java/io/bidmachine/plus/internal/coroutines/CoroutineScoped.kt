package io.bidmachine.plus.internal.coroutines

import io.bidmachine.plus.internal.Destroyable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope

/** Owns a coroutine scope that [destroy] cancels. */
interface CoroutineScoped : Destroyable {

    /**
     * Also the context of scope.
     */
    val coroutineContext: CoroutineContext

    val scope: CoroutineScope
}
