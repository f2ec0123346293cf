package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds attribute values keyed by {@link AttributeKey}.
 */
public abstract class AttributeContainer {

    /**
     * LinkedHashMap keeps insertion order, so iterating the attributes follows the order in which
     * entries were added.
     */
    @NonNull
    private final Map<app.core.AttributeContainer.AttributeKey<?>, Object> attributes = new LinkedHashMap<>();

    @Nullable
    public abstract <T> T getAttribute(@NonNull app.core.AttributeContainer.AttributeKey<T> key);

    /**
     * A key for an attribute value.
     *
     * @param <T> the type of the value stored for this key.
     */
    public interface AttributeKey<T> {
    }

    @NonNull
    public final Map<app.core.AttributeContainer.AttributeKey<?>, Object> getAttributes() {
        // Returns the live map itself, so changes made by callers change this container.
        return this.attributes;
    }

    /**
     * A container that has no attributes; every lookup returns {@code null}.
     */
    public static final class EmptyAttributes extends AttributeContainer {
        @NonNull
        public static final app.core.AttributeContainer.EmptyAttributes EMPTY = new app.core.AttributeContainer.EmptyAttributes();

        private EmptyAttributes() {
        }

        @Override
        @Nullable
        public <T> T getAttribute(@NonNull app.core.AttributeContainer.AttributeKey<T> key) {
            // The key must still be non-null, even though nothing is ever looked up.
            Intrinsics.checkNotNullParameter(key, "key");
            return null;
        }
    }
}
