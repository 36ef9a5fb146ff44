/*
 * Attaches a banner's view after the banner finishes loading. It keeps at most one waiting job in
 * its own scope: a new capture or destroy cancels the old one.
 */
package app.ads

import android.view.View
import io.bidmachine.plus.AdState
import io.bidmachine.plus.internal.Destroyable
import io.bidmachine.plus.internal.ads.BannerAdObject
import io.bidmachine.plus.internal.coroutines.CoroutineScoped
import io.bidmachine.plus.internal.coroutines.DefaultCoroutineScoped
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class ViewAttacher(
    context: CoroutineContext,
    val attachAction: (suspend (View) -> Unit)
) : Destroyable, CoroutineScoped {

    private val scoped: CoroutineScoped = DefaultCoroutineScoped(context)
    private var job: Job? = null

    // Waits until the ad is loaded, then attaches its view on the main thread.
    fun capture(adObject: BannerAdObject) {
        // Cancels any earlier wait, so only the most recent ad object can be attached.
        job?.cancel()
        job = scoped.scope.launch(Dispatchers.Default) {
            // Suspends until the state flow emits Loaded. If that never happens, the job waits
            // until capture or destroy cancels it.
            adObject.stateFlow.first { it == AdState.Loaded }
            withContext(Dispatchers.Main) {
                // A null view is skipped and nothing is attached.
                adObject.view?.let { adView ->
                    attachAction(adView)
                }
            }
        }
    }

    /**
     * Cancels the pending job before destroying the scope, so no attach action runs after destroy.
     */
    override fun destroy() {
        job?.cancel()
        job = null
        scoped.destroy()
    }

    override val coroutineContext: CoroutineContext
        get() = scoped.coroutineContext

    override val scope: CoroutineScope
        get() = scoped.scope
}
