/*
 * Computes the last value a stepped integer range actually reaches, for int and long, using a
 * modulo that is never negative.
 */
package app.core;

public final class ProgressionBoundsKt {
    private static final int differenceModulo(int i, int i2, int i3) {
        return positiveMod(positiveMod(i, i3) - positiveMod(i2, i3), i3);
    }

    private static final long differenceModuloLong(long j, long j2, long j3) {
        return positiveModLong(positiveModLong(j, j3) - positiveModLong(j2, j3), j3);
    }

    private static final int positiveMod(int i, int i2) {
        int i3 = i % i2;
        return i3 >= 0 ? i3 : i3 + i2;
    }

    private static final long positiveModLong(long j, long j2) {
        long j3 = j % j2;
        return j3 >= 0 ? j3 : j3 + j2;
    }

    @InternalApi
    public static final int getProgressionLastElement(int i, int i2, int i3) {
        if (i3 > 0) {
            // Subtracts the gap between the end and the last value hit; for first 1, last 9, step
            // 3, (9 mod 3 - 1 mod 3) mod 3 = 2, so the result is 7.
            return i < i2 ? i2 - differenceModulo(i2, i, i3) : i2;
        }
        // A negative step mirrors this: first 10, last 1, step -3 gives 1 + 0 = 1; a step of zero
        // throws.
        if (i3 < 0) {
            return i > i2 ? i2 + differenceModulo(i, i2, -i3) : i2;
        }
        throw new IllegalArgumentException("Step is zero.");
    }

    @InternalApi
    public static final long getProgressionLastElementLong(long j, long j2, long j3) {
        if (j3 > 0) {
            return j < j2 ? j2 - differenceModuloLong(j2, j, j3) : j2;
        } else if (j3 < 0) {
            return j > j2 ? j2 + differenceModuloLong(j, j2, -j3) : j2;
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }
}
