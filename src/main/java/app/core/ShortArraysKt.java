/*
 * Kotlin helpers that build short arrays. createShortArray calls init once for each index from 0
 * up to size - 1, stores the unboxed ShortValue and returns the array through
 * ShortValues.wrapArray. shortArrayOf returns its varargs array.
 */
package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function1;
import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;
import kotlin.ExperimentalUnsignedTypes;

public final class ShortArraysKt {
    @SinceKotlin(
            version = "1.3"
    )
    @InlineOnly
    @ExperimentalUnsignedTypes
    private static final short[] createShortArray(final int size, final Function1<? super java.lang.Integer, ShortValue> init) {
        Intrinsics.checkNotNullParameter(init, "init");
        final short[] result = new short[size];
        // A size of 0 returns an empty array without calling init. A negative size fails when the
        // array is allocated.
        int i = 0; final int count = size;
        while(i < count) {
            final int index = i;
            i += 1;
            result[index] = init.invoke(index).unbox();
        }
        return ShortValues.wrapArray(result);
    }

    @SinceKotlin(
            version = "1.3"
    )
    @InlineOnly
    @ExperimentalUnsignedTypes
    private static final short[] shortArrayOf(final short... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // The caller's array is returned as is, with no copy made.
        return elements;
    }
}
