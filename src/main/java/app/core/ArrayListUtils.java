/*
 * Returns a fixed-size List view backed by the given array.
 */
package app.core;

import java.util.Arrays;
import java.util.List;

class ArrayListUtils {
    static <T> List<T> asList(T[] array) {
      return Arrays.asList(array);
   }
}
