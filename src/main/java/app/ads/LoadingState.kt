package app.ads

/**
 * An initialization attempt is running; calls made meanwhile are queued for its result.
 */
internal object LoadingState : InitializationState()
