/*
 * Wraps a sequence so that iterating it yields each element paired with its zero-based position.
 * Each call to iterator() builds a new inner iterator over the wrapped sequence, so positions
 * start again at zero for every pass. The inner iterator delegates hasNext and element fetching to
 * the wrapped iterator and counts positions itself. Removal is rejected.
 */
package app.core;

import java.util.Iterator;
import org.jetbrains.annotations.NotNull;
import kotlin.jvm.internal.markers.KMappedMarker;

public final class IndexedSequence<T> implements Sequence<IndexedValue<? extends T>> {
   @NotNull
   private final Sequence<T> mSequence;

    public IndexedSequence(@NotNull Sequence<? extends T> sequence) {
      this.mSequence = (Sequence<T>) sequence;
   }

   /**
    * Static accessor through which the inner iterator class reaches the wrapped sequence.
    */
   public static final Sequence getSequence(IndexedSequence sequence) {
      return sequence.mSequence;
   }

    @Override
   @NotNull
   public Iterator<IndexedValue<? extends T>> iterator() {
      final class IndexedIterator implements Iterator<IndexedValue<? extends T>>, KMappedMarker {
         private int mIndex;
         @NotNull
         private final Iterator<T> mIterator;

         IndexedIterator(IndexedSequence<T> sequence) {
            this.mIterator = IndexedSequence.getSequence(sequence).iterator();
         }

         public final int getIndex() {
            return this.mIndex;
         }

         @NotNull
         public final Iterator<T> getIterator() {
            return this.mIterator;
         }

          @Override
         @NotNull
         public IndexedValue<T> next() {
            // The position is read before it is incremented, so the first element gets 0, the
            // second 1, and so on.
            int index = this.mIndex;
            this.mIndex = index + 1;
            // the index wrapped past Integer.MAX_VALUE
            if (index < 0) {
               CollectionsKt.throwIndexOverflow();
            }

            // The counter has already advanced when this call runs, even if the wrapped iterator
            // throws here because it has no more elements.
            T value = this.mIterator.next();
            return new IndexedValue<>(index, value);
         }

          @Override
         public boolean hasNext() {
            return this.mIterator.hasNext();
         }

         /**
          * Overrides the position that the next call to next() reports; later calls count up from
          * it.
          */
         public final void setIndex(int index) {
            this.mIndex = index;
         }

          @Override
         public void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
         }
      }
      return new IndexedIterator(this);
   }
}
