/*
 * Wraps an iterator and returns each element paired with a zero-based position, which counts calls
 * to next. Removal is refused.
 */
package app.core;

import androidx.annotation.NonNull;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class IndexingIterator<T> implements Iterator<IndexedValue<? extends T>>, KMappedMarker {
    private int index = 0;
    @NonNull
    private final Iterator<T> iterator;

    public IndexingIterator(@NonNull Iterator<? extends T> iterator) {
        Intrinsics.checkNotNullParameter(iterator, "iterator");
        this.iterator = (Iterator<T>) iterator;
    }

    @Override
    @NonNull
    public final IndexedValue<T> next() {
        int index = this.index;
        this.index = index + 1;

        // The counter is advanced before this check. Once it passes Integer.MAX_VALUE it wraps to
        // a negative value, which is reported through throwIndexOverflow instead of being
        // returned.
        if (index < 0) {
            CollectionsKt.throwIndexOverflow();
        }

        T t = this.iterator.next();
        return new IndexedValue<>(index, t);
    }

    public final boolean hasNext() {
        return this.iterator.hasNext();
    }

    @Override
    public void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
