/*
 * Provides static helpers over Android's SparseIntArray for lookups, membership tests, iteration,
 * merging and conditional removal. Each helper first rejects null arguments through Intrinsics,
 * which throws. Entries are visited by index from 0 to size-1, which is SparseIntArray's ascending
 * key order.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function0;

import android.util.SparseIntArray;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class SparseIntArrayExtensions {
   /**
    * Behaves the same as hasKey: indexOfKey is non-negative only when the key is present.
    */
   public static final boolean containsKey(@NonNull SparseIntArray array, int key) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      return array.indexOfKey(key) >= 0;
   }

   public static final boolean hasKey(@NonNull SparseIntArray array, int key) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      return array.indexOfKey(key) >= 0;
   }

   /**
    * indexOfValue scans linearly, so the cost grows with size. A value held by several keys still
    * just returns true.
    */
   public static final boolean containsValue(@NonNull SparseIntArray array, int value) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      return array.indexOfValue(value) >= 0;
   }

   public static final void forEach(@NonNull SparseIntArray array, @NonNull BinaryFunction<? super Integer, ? super Integer, Unit> action) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      Intrinsics.checkNotNullParameter(action, "action");
      int index = 0;

      // Size is read once before the loop, so an action that changes the array changes which
      // entries the remaining indexes reach.
      for(int size = array.size(); index < size; ++index) {
         action.invoke(array.keyAt(index), array.valueAt(index));
      }

   }

   public static final int getOrDefault(@NonNull SparseIntArray array, int key, int defaultValue) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      // A missing key returns defaultValue, so a stored value equal to that default can't be told
      // apart from a missing key.
      return array.get(key, defaultValue);
   }

   public static final int getOrElse(@NonNull SparseIntArray array, int key, @NonNull Function0<Integer> defaultValue) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      Intrinsics.checkNotNullParameter(defaultValue, "defaultValue");
      int index;
      // The supplier runs only when the key is absent, so its cost and side effects happen only on
      // misses.
      if ((index = array.indexOfKey(key)) >= 0) {
         return array.valueAt(index);
      } else {
         int value = ((Number)defaultValue.invoke()).intValue();
         return value;
      }
   }

   public static final int size(@NonNull SparseIntArray array) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      return array.size();
   }

   public static final boolean isEmpty(@NonNull SparseIntArray array) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      return array.size() == 0;
   }

   public static final boolean isNotEmpty(@NonNull SparseIntArray array) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      return array.size() != 0;
   }

   @NonNull
   public static final IntIterator iterateKeys(@NonNull final SparseIntArray array) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      return new IntIterator() {
         private int index;

         public final int getIndex() {
            return this.index;
         }

         public final void setIndex(int value) {
            this.index = value;
         }

         @Override
         public int nextInt() {
            return array.keyAt(this.index++);
         }

         @Override
         public boolean hasNext() {
            return this.index < array.size();
         }
      };
   }

   @NonNull
   public static final SparseIntArray plus(@NonNull SparseIntArray array, @NonNull SparseIntArray other) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      Intrinsics.checkNotNullParameter(other, "other");
      SparseIntArray result;
      // The result is presized to the sum of both sizes. Because other is copied second, its value
      // wins on a shared key: {1:10} plus {1:20, 2:30} gives {1:20, 2:30}. Neither input is
      // changed.
      putAll(result = new SparseIntArray(array.size() + other.size()), array);
      putAll(result, other);
      return result;
   }

   public static final void putAll(@NonNull SparseIntArray array, @NonNull SparseIntArray other) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      Intrinsics.checkNotNullParameter(other, "other");
      int index = 0;

      for(int size = other.size(); index < size; ++index) {
         // put overwrites existing keys, so other's values take precedence in the merge.
         array.put(other.keyAt(index), other.valueAt(index));
      }

   }

   public static final boolean remove(@NonNull SparseIntArray array, int key, int value) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      int index;
      // Removes only when the key is present and mapped to exactly this value. For key 5 mapped to
      // 7, a call with value 8 leaves the array unchanged and returns false.
      if ((index = array.indexOfKey(key)) >= 0 && value == array.valueAt(index)) {
         array.removeAt(index);
         return true;
      } else {
         return false;
      }
   }

   public static final void set(@NonNull SparseIntArray array, int key, int value) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      array.put(key, value);
   }

   @NonNull
   public static final IntIterator iterateValues(@NonNull final SparseIntArray array) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      return new IntIterator() {
         private int index;

         public final int getIndex() {
            return this.index;
         }

         public final void setIndex(int value) {
            this.index = value;
         }

         @Override
         public int nextInt() {
            return array.valueAt(this.index++);
         }

         @Override
         public boolean hasNext() {
            return this.index < array.size();
         }
      };
   }
}
