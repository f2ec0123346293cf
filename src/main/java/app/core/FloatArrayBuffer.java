/*
 * Collects floats into a fixed-capacity array and relies on SpreadBuffer for the count, through
 * size and setSize, and for the final copy, through totalSize and spread; measure gives that base
 * class an array's length.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;

public final class FloatArrayBuffer extends SpreadBuffer<float[]> {
   @NonNull
   private final float[] buffer;

   public FloatArrayBuffer(int capacity) {
      super(capacity);
      this.buffer = new float[capacity];
   }

   public final void add(float value) {
      float[] buffer = this.buffer;
      int index = this.size();
      // The count is raised before the store, so the value lands at the old size.
      this.setSize(index + 1);
      buffer[index] = value;
   }

   @Override
   protected int measure(@NonNull float[] array) {
      Intrinsics.checkNotNullParameter(array, "<this>");
      return array.length;
   }

   @NonNull
   public final float[] toArray() {
      float[] source = this.buffer;
      float[] target = new float[this.totalSize()];
      return this.spread(source, target);
   }
}
