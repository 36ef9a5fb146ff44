package app.ads;

import io.bidmachine.plus.internal.extras.ObservableAdExtras;

import java.util.Map;

import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * {@link ObservableAdExtras} backed by a {@link MutableStateFlow} of the current extras map.
 *
 * Use {@link #getExtrasFlow()} to observe changes.
 */
public final class StateAdExtras implements ObservableAdExtras {

    /**
     * Starts empty, so getExtras never returns null before the first addExtra.
     */
    public final MutableStateFlow<Map<String, String>> state = StateFlowKt.MutableStateFlow(MapsKt.emptyMap());

    @Override
    public final Map<String, String> getExtras() {
        return state.getValue();
    }

    /**
     * Observable flow of extras changes.
     */
    public final Flow<Map<String, String>> getExtrasFlow() {
        return state;
    }

    /**
     * Sets the extra for {@code key}, or removes it when {@code extra} is null.
     */
    @Override
    public final void addExtra(String key, String extra) {
        // Blank keys such as "" or "  " are rejected before any state change; a null extra is not
        // an error but a removal.
        if (StringsKt.isBlank(key)) {
            throw new IllegalArgumentException("extra key must not be blank");
        }
        Map<String, String> prevValue;
        Map<String, String> nextValue;
        do {
            prevValue = state.getValue();
            // A fresh copy is built every time because the stored map is shared with readers and
            // flow collectors and must not change under them.
            Map<String, String> builder = MapsKt.createMapBuilder();
            builder.putAll(prevValue);
            if (extra == null) {
                builder.remove(key);
            } else {
                builder.put(key, extra);
            }
            nextValue = MapsKt.build(builder);
        } while (!state.compareAndSet(prevValue, nextValue));
    }
}
