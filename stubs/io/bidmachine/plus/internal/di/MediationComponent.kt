// Stand-in for the mediation ad service, which can't be had here; see AdServiceStandIn.
package io.bidmachine.plus.internal.di

import android.content.Context
import io.bidmachine.plus.internal.extras.ObservableAdExtras
import io.bidmachine.plus.regulations.Regulations
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.StateFlow

/** The mediation, used for [io.bidmachine.plus.IntegrationType.Mediation]; needs a mediator. */
@Suppress("UNUSED_PARAMETER")
class MediationComponent(
    context: Context,
    appKey: String,
    coroutineContext: CoroutineContext,
    adExtras: ObservableAdExtras,
    regulations: StateFlow<Regulations.State>,
) : AdServiceStandIn("mediation", true, appKey, coroutineContext, adExtras, regulations)
