/*
 * Singleton state meaning initialization has not happened, so BidMachineImpl reports not
 * initialized and a null config.
 */
package app.ads;

/** The SDK has not been initialized yet. */
public final class NotInitialized extends InitializationState {

    public static final NotInitialized INSTANCE = new NotInitialized();

    @Override
    public final String toString() {
        return "NotInitialized";
    }

    @Override
    public final int hashCode() {
        return -308255873;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Every NotInitialized instance counts as equal, not just INSTANCE, matching the fixed
        // hash code.
        if (!(o instanceof NotInitialized)) {
            return false;
        }
        return true;
    }
}
