/*
 * Immutable pair of a result value, which may be null, and a callback that takes a Throwable.
 * Equality and hashing cover both fields, and copy or copyDefault build a new instance instead of
 * changing this one.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.JvmField;

public final class CancellableResult {
   @Nullable
   @JvmField
   public final Object value;
   @NonNull
   @JvmField
   public final Function1<Throwable, Unit> onCancellation;

   public CancellableResult(@Nullable Object value, @NonNull Function1<? super Throwable, Unit> onCancellation) {
      this.value = value;
      // The wildcard-typed callback is stored under the narrower Function1<Throwable, Unit> type,
      // and this cast is not checked at runtime.
      this.onCancellation = (Function1<Throwable, Unit>) onCancellation;
   }

   /**
    * Each set bit in mask keeps the current field instead of the argument: bit 1 keeps value and
    * bit 2 keeps onCancellation. With mask 1 the result keeps its value and takes the new
    * callback, and with mask 3 it is an equal copy.
    */
   public static CancellableResult copyDefault(CancellableResult result, Object value, Function1 onCancellation, int mask, Object marker) {
      return result.copy((mask & 1) != 0 ? result.value : value, (mask & 2) != 0 ? result.onCancellation : onCancellation);
   }

   @Nullable
   public final Object getValue() {
      return this.value;
   }

   @NonNull
   public final Function1<Throwable, Unit> getOnCancellation() {
      return this.onCancellation;
   }

   @NonNull
   public final CancellableResult copy(@Nullable Object value, @NonNull Function1<? super Throwable, Unit> onCancellation) {
      return new CancellableResult(value, onCancellation);
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if(this == other) {
         return true;
      }
      if(!(other instanceof CancellableResult)) {
         return false;
      }
      CancellableResult result = (CancellableResult)other;
      if(!Intrinsics.areEqual(this.value, result.value)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.onCancellation, result.onCancellation)) {
         return false;
      }
      return true;
   }

   @Override
   public int hashCode() {
      Object value = this.value;
      // A null value contributes 0, so a null value with a callback that hashes to 7 gives 7.
      return (value == null ? 0 : value.hashCode()) * 31 + this.onCancellation.hashCode();
   }

   @Override
   @NonNull
   public String toString() {
      return "CompletedWithCancellation(result=" + this.value + ", onCancellation=" + this.onCancellation + ")";
   }
}
