package app.core;

import androidx.annotation.NonNull;
import java.util.Iterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class TransformingSequence<T,R> implements Sequence<R> {

    @NonNull
    private final Sequence<T> sequence;
    @NonNull
    private final BinaryFunction<Integer, T, R> transformer;

    public TransformingSequence(@NonNull Sequence<? extends T> sequence,@NonNull BinaryFunction<? super Integer, ? super T, ? extends R> transformer){
        Intrinsics.checkNotNullParameter(sequence, "sequence");
        Intrinsics.checkNotNullParameter(transformer, "transformer");
        this.sequence = (Sequence<T>) sequence;
        this.transformer = (BinaryFunction<Integer, T, R>) transformer;
    }

    @NonNull
    public Iterator<R> iterator() {
        return new IndexedIterator();
    }

    public static final Sequence getSequence(TransformingSequence $this) {
        return $this.sequence;
    }

    public static final BinaryFunction getTransformer(TransformingSequence $this) {
        return $this.transformer;
    }

    private final class IndexedIterator implements Iterator<R>, KMappedMarker {

        private int index ;
        @NonNull
        private final Iterator<T> iterator;

        public IndexedIterator(){
            this.iterator =getSequence(TransformingSequence.this).iterator();
        }

            public boolean hasNext() {
                return this.iterator.hasNext();
            }

            public R next() {
                BinaryFunction transformer = getTransformer(TransformingSequence.this);
                int index = this.index;
                this.index = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                return (R) transformer.invoke(index, this.iterator.next());
            }

            public final Iterator<T> getIterator() {
                return this.iterator;
            }

            public final int getIndex() {
                return this.index;
            }

            public final void setIndex(int i) {
                this.index = i;
            }

            public void remove() {
                throw new UnsupportedOperationException("Operation is not supported for read-only collection");
            }
        
    }
}
