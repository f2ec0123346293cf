/*
 * Presents the values of a BackingMap as a collection view that keeps no storage of its own. Size,
 * emptiness, membership, clear, iteration and single-value removal each forward to the backing
 * map. Adding is refused in every form with UnsupportedOperationException. Bulk removal and
 * retention first run the backing's checkIsMutable and then defer to the inherited implementation.
 */
package app.core;

import androidx.annotation.NonNull;
import java.util.Collection;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMutableCollection;

public final class MapValuesCollection<V> extends BaseMutableCollection<V> implements Collection<V>, KMutableCollection {

    @NonNull
    public final BackingMap<?, V> getBacking() {
        return this.backing;
    }

    @Override
    public int count() {
        return getBacking().size();
    }

    @Override
    public boolean add(V element) {
        throw new UnsupportedOperationException();
    }

    @Override
    public boolean addAll(@NonNull Collection<? extends V> elements) {
        // The check runs before the throw, so a null argument fails the null-parameter check
        // rather than reaching UnsupportedOperationException.
        Intrinsics.checkNotNullParameter(elements, "elements");
        throw new UnsupportedOperationException();
    }

    @NonNull
    private final BackingMap<?, V> backing;

    public MapValuesCollection(@NonNull BackingMap<?, V> backing) {
        super();
        Intrinsics.checkNotNullParameter(backing, "backing");
        this.backing = backing;
    }

    @Override
    public void clear() {
        getBacking().clear();
    }

    @Override
    public boolean contains(Object element) {
        return getBacking().containsValue(element);
    }

    @Override
    public boolean isEmpty() {
        return getBacking().isEmpty();
    }

    @NonNull
    @Override
    public Iterator<V> iterator() {
        return getBacking().valuesIterator();
    }

    @Override
    public boolean remove(Object element) {
        // The cast is unchecked and erased at run time, so an element of any other type reaches
        // removeValue unchanged instead of failing here.
        return getBacking().removeValue((V) element);
    }

    @Override
    public boolean removeAll(@NonNull Collection<?> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        getBacking().checkIsMutable();
        return super.removeAll(elements);
    }

    @Override
    public boolean retainAll(@NonNull Collection<?> elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        getBacking().checkIsMutable();
        return super.retainAll(elements);
    }
}
