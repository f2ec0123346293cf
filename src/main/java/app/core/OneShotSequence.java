/*
 * Wraps a sequence and hands out its iterator at most once. iterator atomically swaps the stored
 * reference for null, so even among concurrent callers only one succeeds and every later call
 * throws IllegalStateException.
 */
package app.core;

import java.util.Iterator;
import java.util.concurrent.atomic.AtomicReference;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class OneShotSequence<T> implements Sequence<T> {
    @NotNull
    private final AtomicReference<Sequence<T>> sequenceRef;

    public OneShotSequence(@NotNull Sequence<? extends T> sequence) {
        Intrinsics.checkNotNullParameter(sequence, "sequence");

        this.sequenceRef = new AtomicReference<Sequence<T>>((Sequence<T>) sequence);
    }

    @Override
    @NotNull
    public Iterator<T> iterator() {
        Sequence<T> sequence = sequenceRef.getAndSet(null);

        if (sequence == null) {
            throw new IllegalStateException("This sequence can be consumed only once.");
        }

        return sequence.iterator();
    }
}
