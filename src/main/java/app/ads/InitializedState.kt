/*
 * Marks initialization done and keeps the config that succeeded.
 */
package app.ads

import io.bidmachine.plus.InitializationConfig

internal data class InitializedState(val config: InitializationConfig) : InitializationState() {
    override fun toString(): String = "Initialized(config=$config)"
}
