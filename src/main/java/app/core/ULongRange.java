/*
 * Closed range of unsigned 64-bit values held in signed longs with a step of 1, where every
 * ordering test uses Long.compareUnsigned. containsULong, isEmpty, equals, hashCode and toString
 * are all derived from g() and j(), and the Comparable accessors box those values through ULong.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.SinceKotlin;
import kotlin.ExperimentalUnsignedTypes;
import kotlin.DeprecatedSinceKotlin;

@SinceKotlin(version = "1.5")
@WasExperimental(markerClass = {ExperimentalUnsignedTypes.class})
public final class ULongRange extends ULongProgression implements ClosedRange, OpenEndRange {
    @NonNull
    public static final Companion Companion = new Companion(null);
    @NonNull
    private static final ULongRange EMPTY = new ULongRange(-1L, 0L, null);

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        private Companion() {
        }

        @NonNull
        public final ULongRange getEMPTY() {
            return ULongRange.access$getEMPTY();
        }
    }

    private ULongRange(long start, long endInclusive) {
        super(start, endInclusive, 1L, null);
    }

    public ULongRange(long start, long endInclusive, DefaultConstructorMarker defaultConstructorMarker) {
        this(start, endInclusive);
    }

    public static final ULongRange access$getEMPTY() {
        return EMPTY;
    }

    @DeprecatedApi(message = "Can throw an exception when it's impossible to represent the value with ULong type, for example, when the range includes MAX_VALUE. It's recommended to use 'endInclusive' property that doesn't throw.")
    @SinceKotlin(version = "1.7")
    @DeprecatedSinceKotlin
    public static void getEndExclusive$annotations() {
    }

    @Override
    public boolean a(Comparable comparable) {
        return containsULong(((ULong) comparable).l0());
    }

    @Override
    public Comparable d() {
        // Boxes getEndExclusive, so it throws for a range whose j() is -1L.
        return ULong.f(getEndExclusive());
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof ULongRange) {
            // Any two empty ranges are equal whatever their bounds; otherwise both g() and j()
            // must match.
            if (!isEmpty() || !((ULongRange) obj).isEmpty()) {
                ULongRange uLongRange = (ULongRange) obj;
                if (g() != uLongRange.g() || j() != uLongRange.j()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public Comparable f() {
        return ULong.f(getEndInclusive());
    }

    @Override
    public Comparable getStart() {
        return ULong.f(getStartInclusive());
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // Each 64-bit value is folded to 32 bits by XOR-ing its high half into its low half, and
        // the two results are combined as 31 * first + second; empty ranges all share -1 above,
        // which matches equals.
        return ((int) ULong.l(g() ^ ULong.l(g() >>> 32)) * 31) + (int) ULong.l(j() ^ ULong.l(j() >>> 32));
    }

    @Override
    public boolean isEmpty() {
        return Long.compareUnsigned(g(), j()) > 0;
    }

    public boolean containsULong(long value) {
        // For a range from 5 to -1L, the unsigned maximum, the value -2L is inside, although
        // signed comparison would place it below 5.
        return Long.compareUnsigned(g(), value) <= 0 && Long.compareUnsigned(value, j()) <= 0;
    }

    public long getEndExclusive() {
        // An end of -1L, the unsigned maximum, would wrap to 0 when 1 is added, so that case
        // throws; otherwise an end of 9 gives 10.
        if (j() != -1L) {
            return ULong.l(j() + ULong.l(1 & 4294967295L));
        }
        throw new IllegalStateException("Cannot return the exclusive upper bound of a range that includes MAX_VALUE.".toString());
    }

    public long getEndInclusive() {
        return j();
    }

    public long getStartInclusive() {
        return g();
    }

    @Override
    @NonNull
    public String toString() {
        return ULong.g0(g()) + ".." + ULong.g0(j());
    }
}
