/*
 * A mutable attribute container that starts from a copy of another container's entries and offers
 * typed get and put by key.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RequestExtras extends AttributeContainer {
    public RequestExtras() {
        // Mask 1 makes the bridge start from the empty container.
        this(null, 1, null);
    }

    public RequestExtras(@NonNull AttributeContainer initialExtras) {
        // Copies the given container's entries into this container's own map.
        getAttributes().putAll(initialExtras.getAttributes());
    }

    // Default-argument bridge: bit 0 of mask selects the empty container
    public RequestExtras(AttributeContainer initialExtras, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? AttributeContainer.EmptyAttributes.INSTANCE : initialExtras);
    }

    @Override
    @Nullable
    public <T> T getAttribute(@NonNull AttributeContainer.AttributeKey<T> key) {
        // Unchecked cast; the result has type T only if the value was stored with putAttribute
        // under the same typed key.
        return (T) getAttributes().get(key);
    }

    public final <T> void putAttribute(@NonNull AttributeContainer.AttributeKey<T> key, T value) {
        getAttributes().put(key, value);
    }
}
