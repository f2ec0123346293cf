/*
 * Computes the last element that an unsigned int or long progression actually reaches from start
 * toward end. The public methods handle step direction and a zero step, and the private helpers
 * measure how far end lies past the step grid.
 */
package app.core;

import kotlin.SinceKotlin;

public final class UnsignedProgressionKt {
    /**
     * Gives (end - start) mod step on unsigned values, adding step when end's remainder is smaller
     * so that the result stays in [0, step).
     */
    private static final int progressionDiffInt(int end, int start, int step) {
        int endRem = Integer.remainderUnsigned(end, step);
        int startRem = Integer.remainderUnsigned(start, step);
        int compare = Integer.compareUnsigned(endRem, startRem);
        int diff = UnsignedInt.of(endRem - startRem);
        if (compare < 0) {
            diff = UnsignedInt.of(diff + step);
        }
        return diff;
    }

    private static final long progressionDiffLong(long end, long start, long step) {
        long endRem = Long.remainderUnsigned(end, step);
        long startRem = Long.remainderUnsigned(start, step);
        int compare = Long.compareUnsigned(endRem, startRem);
        long diff = UnsignedLong.of(endRem - startRem);
        if (compare < 0) {
            diff = UnsignedLong.of(diff + step);
        }
        return diff;
    }

    @SinceKotlin(version = "1.3")
    @InternalApi
    public static final int getProgressionLastInt(int start, int end, int step) {
        if (step > 0) {
            // When start is not below end, end is returned unchanged.
            if (Integer.compareUnsigned(start, end) >= 0) {
                return end;
            }
            // e.g. start 0, end 10, step 3: remainders 1 and 0 give diff 1, so the last element is
            // 9.
            return UnsignedInt.of(end - progressionDiffInt(end, start, UnsignedInt.of(step)));
        } else if (step < 0) {
            if (Integer.compareUnsigned(start, end) <= 0) {
                return end;
            }
            // For a negative step the arguments swap and the step is negated; e.g. start 10, end
            // 0, step -3 gives diff 1 and last element 1.
            return UnsignedInt.of(end + progressionDiffInt(start, end, UnsignedInt.of(-step)));
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }

    @SinceKotlin(version = "1.3")
    @InternalApi
    public static final long getProgressionLast(long start, long end, long step) {
        if (step > 0) {
            if (Long.compareUnsigned(start, end) >= 0) {
                return end;
            }
            return UnsignedLong.of(end - progressionDiffLong(end, start, UnsignedLong.of(step)));
        } else if (step < 0) {
            if (Long.compareUnsigned(start, end) <= 0) {
                return end;
            }
            return UnsignedLong.of(end + progressionDiffLong(start, end, UnsignedLong.of(-step)));
        } else {
            throw new IllegalArgumentException("Step is zero.");
        }
    }
}
