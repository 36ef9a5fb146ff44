package io.bidmachine.plus.internal.coroutines

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Runs in [context] under its own child SupervisorJob, so [destroy] cancels this scope only and
 * never the parent's.
 */
class DefaultCoroutineScoped(context: CoroutineContext) : CoroutineScoped {

    /**
     * Child of the context's Job, if any, so parent cancellation still reaches here; one child's
     * failure does not cancel its siblings.
     */
    private val job = SupervisorJob(context[Job])

    override val coroutineContext: CoroutineContext = context + job

    override val scope: CoroutineScope = CoroutineScope(coroutineContext)

    override fun destroy() {
        job.cancel()
    }
}
