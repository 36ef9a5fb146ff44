package app.di;

import java.util.HashMap;

/**
 * Holds a shared static map.
 */
public final class ExtrasRegistry {

    /** Singleton instance. */
    public static final ExtrasRegistry INSTANCE = new ExtrasRegistry();

    /**
     * Raw, unsynchronized map shared by the whole process; concurrent writers need outside
     * locking.
     */
    public static final HashMap entries = new HashMap<>();
}
