package app.di;

import java.util.HashMap;

/**
 * Holds the AppComponents of each appKey.
 */
public final class AppComponentsRegistry {

    /** Singleton instance. */
    public static final AppComponentsRegistry INSTANCE = new AppComponentsRegistry();

    /**
     * Unsynchronized map shared by the whole process; concurrent writers need outside
     * locking.
     */
    public static final HashMap<String, AppComponents> components = new HashMap<>();
}
