/*
 * Range over a Comparable type, bounded by start and endExclusive and printed as
 * start..<endExclusive. Membership and emptiness come from EndExclusiveRange.DefaultImpls, and
 * equality and hashing treat every empty range as the same value.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

class OpenEndRange<T extends Comparable<? super T>> implements EndExclusiveRange<T> {
   @NonNull
   private final T start;
   @NonNull
   private final T endExclusive;

   public OpenEndRange(@NonNull T start, @NonNull T endExclusive) {
      Intrinsics.checkNotNullParameter(start, "start");
      Intrinsics.checkNotNullParameter(endExclusive, "endExclusive");
      this.start = start;
      this.endExclusive = endExclusive;
   }

   @Override
   public boolean contains(@NonNull T value) {
      return EndExclusiveRange.DefaultImpls.contains(this, value);
   }

   @Override
   @NonNull
   public T getEndExclusive() {
      return endExclusive;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if(other instanceof OpenEndRange) {
         // Bounds are compared only when at least one side is non-empty, so two empty ranges are
         // equal even when their bounds differ.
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
   @NonNull
   public T getStart() {
      return start;
   }

   @Override
   public int hashCode() {
      // Every empty range hashes to -1, which matches equals. Otherwise a start hash of 2 and an
      // end hash of 5 give 2*31+5 = 67.
      return isEmpty() ? -1 : getStart().hashCode() * 31 + getEndExclusive().hashCode();
   }

   @Override
   public boolean isEmpty() {
      return EndExclusiveRange.DefaultImpls.isEmpty(this);
   }

   @Override
   @NonNull
   public String toString() {
      return getStart() + "..<" + getEndExclusive();
   }
}
