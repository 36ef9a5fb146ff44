/*
 * Holds regulation flags in a MutableStateFlow. Each setter replaces the state with an updated
 * copy and returns this store so calls can be chained.
 */
package app.regulations

import io.bidmachine.plus.regulations.Regulations
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class RegulationsStore : Regulations {

    val state = MutableStateFlow(Regulations.State())

    // COPPA also sets the non-personalized flag to the same value
    override fun setCoppa(coppa: Boolean): Regulations {
        return apply { state.update { it.copy(isCoppa = coppa, isNonPersonalized = coppa) } }
    }

    override fun setNonPersonalized(isNonPersonalized: Boolean): Regulations {
        // Changes only this flag, so calling it after setCoppa(true) can clear non-personalization
        // while COPPA stays set.
        return apply { state.update { it.copy(isNonPersonalized = isNonPersonalized) } }
    }
}
