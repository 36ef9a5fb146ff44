package io.bidmachine.plus.internal.extras

import io.bidmachine.plus.AdExtras
import kotlinx.coroutines.flow.Flow

/** Extras whose changes can be observed. */
interface ObservableAdExtras : AdExtras {

    val extrasFlow: Flow<Map<String, String>>
}
