package app.ads;

/**
 * Base type of the SDK initialization lifecycle states.
 */
public abstract class InitializationState {}
