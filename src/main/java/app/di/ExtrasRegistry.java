package app.di;

import java.util.HashMap;

/**
 * Holds a shared static map.
 */
public final class ExtrasRegistry {

    /** Singleton instance. */
    public static final ExtrasRegistry INSTANCE = new ExtrasRegistry();

    /**
     * Unsynchronized map shared by the whole process; concurrent writers need outside
     * locking.
     */
    public static final HashMap<String, AppComponents> components = new HashMap<>();
}
