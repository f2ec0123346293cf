/*
 * Private static methods that pass their two int or long arguments unchanged to the compare,
 * divide or remainder methods of UnsignedHelper and return the result. The annotations mark them
 * as inline-only, available since Kotlin 1.5 and opted into experimental unsigned types. Being
 * private, they can be called only from inside this class.
 */
package app.core;

import kotlin.SinceKotlin;
import kotlin.internal.InlineOnly;
import kotlin.ExperimentalUnsignedTypes;
import kotlin.OptIn;

public final class UnsignedMath {
    @SinceKotlin(version = "1.5")
    @InlineOnly
    @OptIn(markerClass = {ExperimentalUnsignedTypes.class})
    private static final int compareUInt(int i, int i2) {
        return UnsignedHelper.compare(i, i2);
    }

    @SinceKotlin(version = "1.5")
    @InlineOnly
    @OptIn(markerClass = {ExperimentalUnsignedTypes.class})
    private static final long divideULong(long j, long j2) {
        return UnsignedHelper.divide(j, j2);
    }

    @SinceKotlin(version = "1.5")
    @InlineOnly
    @OptIn(markerClass = {ExperimentalUnsignedTypes.class})
    private static final int remainderUInt(int i, int i2) {
        return UnsignedHelper.remainder(i, i2);
    }

    @SinceKotlin(version = "1.5")
    @InlineOnly
    @OptIn(markerClass = {ExperimentalUnsignedTypes.class})
    private static final long remainderULong(long j, long j2) {
        return UnsignedHelper.remainder(j, j2);
    }
}
