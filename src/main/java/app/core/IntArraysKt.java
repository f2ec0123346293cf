/*
 * Builds int arrays that hold unsigned int values. createIntArray calls init with each index from
 * 0 upward, stores the rawValue of the returned UnsignedInt and wraps the result, while intArrayOf
 * returns its varargs array after a null check.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;
import kotlin.ExperimentalUnsignedTypes;

public final class IntArraysKt {
    @SinceKotlin(version = "1.3")
    @InlineOnly
    @ExperimentalUnsignedTypes
    private static final int[] createIntArray(int size, Function1<? super Integer, UnsignedInt> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        int[] result = new int[size];
        int index = 0;
        // For size 0, length is -1, so the loop is skipped and an empty array is wrapped; a
        // negative size throws NegativeArraySizeException at the allocation.
        int length = result.length - 1;
        if (0 <= length) {
            while (true) {
                result[index] = init.invoke(Integer.valueOf(index)).rawValue();
                if (index == length) {
                    break;
                }
                index++;
            }
        }
        return UnsignedIntArray.wrap(result);
    }

    @SinceKotlin(version = "1.3")
    @InlineOnly
    @ExperimentalUnsignedTypes
    private static final int[] intArrayOf(int... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        return elements;
    }
}
