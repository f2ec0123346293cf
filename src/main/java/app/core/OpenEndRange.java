package app.core;

import kotlin.jvm.internal.Intrinsics;

/**
 * Half-open range: start is included, endExclusive is not. Emptiness and containment come from
 * EndExclusiveRange defaults.
 */
class OpenEndRange<T extends Comparable<? super T>> implements EndExclusiveRange<T> {
   @NonNull2
   private final T start;
   @NonNull2
   private final T endExclusive;

   public OpenEndRange(@NonNull2 T start, @NonNull2 T endExclusive) {
      Intrinsics.checkNotNullParameter(start, "start");
      Intrinsics.checkNotNullParameter(endExclusive, "endExclusive");
      this.start = start;
      this.endExclusive = endExclusive;
   }

   @Override
   public boolean contains(@NonNull2 T value) {
      return EndExclusiveRange.DefaultImpls.contains(this, value);
   }

   @Override
   @NonNull2
   public T getEndExclusive() {
      return endExclusive;
   }

   @Override
   public boolean equals(@Nullable2 Object other) {
      if(other instanceof OpenEndRange) {
         // Any two empty ranges are equal whatever their bounds.
         if(!isEmpty() || !((OpenEndRange) other).isEmpty()) {
            T otherStart = getStart();
            OpenEndRange range = (OpenEndRange) other;
            if(!Intrinsics.areEqual(otherStart, range.getStart()) || !Intrinsics.areEqual(getEndExclusive(), range.getEndExclusive())) {
               return false;
            }
         }
         return true;
      }
      return false;
   }

   @Override
   @NonNull2
   public T getStart() {
      return start;
   }

   @Override
   public int hashCode() {
      // All empty ranges hash to -1 to stay consistent with equals.
      return isEmpty() ? -1 : getStart().hashCode() * 31 + getEndExclusive().hashCode();
   }

   @Override
   public boolean isEmpty() {
      return EndExclusiveRange.DefaultImpls.isEmpty(this);
   }

   @Override
   @NonNull2
   public String toString() {
      return getStart() + "..<" + getEndExclusive();
   }
}
