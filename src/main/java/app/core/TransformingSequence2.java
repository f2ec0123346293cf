/*
 * A lazy mapped view of another sequence. Each iterator call opens a fresh iterator on the source
 * and applies the transformer as each element is taken, so the source is re-read on every
 * iteration. flatMap passes the source and transformer into a FlatMappingSequence together with
 * the flattening function, rather than wrapping this object.
 */
package app.core;

import androidx.annotation.NonNull;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;

public final class TransformingSequence2<T, R> implements ValueSequence<R> {
    @NonNull
    private final ValueSequence<T> sequence;
    @NonNull
    private final MapFunction<T, R> transformer;

    public TransformingSequence2(@NonNull ValueSequence<? extends T> sequence, @NonNull MapFunction<? super T, ? extends R> transformer) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        // The casts drop the wildcards; elements are only read from the source and then passed to
        // the transformer.
        this.sequence = (ValueSequence<T>) sequence;
        this.transformer = (MapFunction<T,R>)transformer;
    }

    @NonNull
    public final <E> ValueSequence<E> flatMap(@NonNull MapFunction<? super R, ? extends Iterator<? extends E>> iterator) {
        Intrinsics.checkNotNullParameter(iterator, "iterator");
        return new FlatMappingSequence<>(sequence, transformer, iterator);
    }

    @NonNull
    @Override
    public Iterator<R> iterator() {
        return new Iterator<R>() {
            @NonNull
            private final Iterator<T> iterator = sequence.iterator();

            @NonNull
            public final Iterator<T> getIterator() {
                return iterator;
            }

            @Override
            public boolean hasNext() {
                return iterator.hasNext();
            }

            @Override
            public R next() {
                return transformer.invoke(iterator.next());
            }

            @Override
            public void remove() {
                // Always throws, so nothing can be removed through this sequence.
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        };
    }
}
