/*
 * Lazy sequence that pairs a source sequence with a key selector. Each iterator call opens a fresh
 * source iterator and passes it, with the selector, to a new DistinctIterator. Any state that
 * iterator keeps therefore starts over for every iteration.
 */
package app.core;

import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import org.jetbrains.annotations.NotNull;

public final class DistinctIterable<T, K> implements Sequence<T> {
    @NotNull
    private final Sequence<T> source;
    @NotNull
    private final Function1<T, K> keySelector;

    public DistinctIterable(@NotNull Sequence<? extends T> source, @NotNull Function1<? super T, ? extends K> keySelector) {
        Intrinsics.checkNotNullParameter(source, "source");
        Intrinsics.checkNotNullParameter(keySelector, "keySelector");
        // The wildcard types are narrowed by unchecked casts. The source is only read and the
        // selector only invoked, so nothing is written back under the narrower types.
        this.source = (Sequence<T>) source;
        this.keySelector = (Function1<T, K>) keySelector;
    }

    @Override
    @NotNull
    public Iterator<T> iterator() {
        return new DistinctIterator<>(this.source.iterator(), this.keySelector);
    }
}
