/*
 * Base for entry-set views of a map. contains and remove accept any object but act only on
 * Map.Entry values, returning false for anything else. Subclasses supply only containsEntry, and
 * removal falls back to CountedSet's remove unless removeEntry is overridden.
 */
package app.core;

import androidx.annotation.NonNull;
import java.util.Map;
import kotlin.jvm.internal.Intrinsics;

public abstract class MapEntrySetBase<E extends Map.Entry<? extends K, ? extends V>, K, V> extends CountedSet<E> {
    @Override
    public final boolean contains(Object obj) {
        if (obj instanceof Map.Entry) {
            return containsElement((E) (Map.Entry) obj);
        }
        return false;
    }

    public final boolean containsElement(@NonNull E element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return containsEntry(element);
    }

    @Override
    public final boolean remove(Object obj) {
        if (obj instanceof Map.Entry) {
            return removeEntry((Map.Entry) obj);
        }
        return false;
    }

    public boolean removeEntry(Map.Entry<?, ?> entry) {
        return super.remove(entry);
    }

    public abstract boolean containsEntry(@NonNull Map.Entry<? extends K, ? extends V> entry);
}
