/*
 * Combines a mutable map base with subscription, adding put and a builder whose editor is also a
 * two-argument function returning Unit.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.Unit;

public interface MutableSnapshotMap<T, V> extends MutableMapBase<T, V>, Subscribable<V> {
    @NonNull
    MapEditor<T, V> builder();

    void put(T t, V v);

    public interface MapEditor<T, V> extends Subscribable.Builder<V>, BinaryFunction<T, V, Unit> {
    }
}
