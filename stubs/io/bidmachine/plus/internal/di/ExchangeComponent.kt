// Stand-in for the exchange ad service, which can't be had here; see AdServiceStandIn.
package io.bidmachine.plus.internal.di

import android.content.Context
import io.bidmachine.plus.internal.extras.ObservableAdExtras
import io.bidmachine.plus.regulations.Regulations
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.StateFlow

/** The exchange, used for [io.bidmachine.plus.IntegrationType.AdNetwork]. */
@Suppress("UNUSED_PARAMETER")
class ExchangeComponent(
    context: Context,
    appKey: String,
    coroutineContext: CoroutineContext,
    adExtras: ObservableAdExtras,
    regulations: StateFlow<Regulations.State>,
) : AdServiceStandIn("exchange", false, appKey, coroutineContext, adExtras, regulations)
