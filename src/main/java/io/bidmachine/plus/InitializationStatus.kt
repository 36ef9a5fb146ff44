package io.bidmachine.plus

/** Result of a successful initialization. */
class InitializationStatus
