package app.ads;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Thread-safe holder of a value computed lazily by the given initializer.
 */
public final class LazyHolder<T> {

    public final Lazy<T> lazyValue;

    public LazyHolder(Function0<? extends T> initializer) {
        // LazyKt.lazy with no mode uses synchronized initialization, so the initializer runs at
        // most once across threads.
        lazyValue = LazyKt.lazy(initializer);
    }
}
