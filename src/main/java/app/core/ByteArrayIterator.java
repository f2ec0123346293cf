/*
 * Walks the bytes of an array in order, keeping a cursor that moves past each byte it returns.
 */
package app.core;

import java.util.NoSuchElementException;
import org.jetbrains.annotations.NotNull;

final class ByteArrayIterator extends ByteIterator {
   @NotNull
   private final byte[] mArray;
   private int mIndex;

    public ByteArrayIterator(@NotNull byte[] array) {
      this.mArray = array;
   }

    @Override
   public boolean hasNext() {
      boolean result;
      if (this.mIndex < this.mArray.length) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

    @Override
   public byte nextByte() {
      byte value;
      try {
         byte[] array = this.mArray;
         int index = this.mIndex;
         // The cursor moves before the read, so a read past the end leaves it one past the array
         // length.
         this.mIndex = index + 1;
         value = array[index];
      } catch (ArrayIndexOutOfBoundsException e) {
         // Steps the cursor back so it rests at the array length again, then rethrows the error as
         // the iterator end-of-elements exception.
         --this.mIndex;
         throw new NoSuchElementException(e.getMessage());
      }

      return value;
   }
}
