/*
 * Base time source whose readings are plain longs in a fixed DurationUnitType; subclasses supply
 * readValue, and the unit comes through the constructor. markNow captures one reading in a
 * LongTimeMark with a zero offset. Shifting a mark changes only its offset, so the raw start
 * reading stays as captured. Differences, elapsed time and ordering are computed from start
 * readings converted through the source's unit, plus the offsets. Marks from different sources
 * cannot be subtracted or compared.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;
import kotlin.SinceKotlin;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

@SinceKotlin(version = "1.3")
@ExperimentalApi
public abstract class LongTimeSource implements TimeSourceSpec.WithMarks {
    @NonNull
    private final DurationUnitType unit;

    public LongTimeSource(@NonNull DurationUnitType unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        this.unit = unit;
    }

    /**
     * Returns the current raw reading in getUnit() units; elapsedNow and minus use only
     * differences between readings.
     */
    protected abstract long readValue();

    protected final @NonNull DurationUnitType getUnit() {
        return this.unit;
    }

    @Override
    public @NonNull ComparableMark markNow() {
        return new LongTimeMark(this.readValue(), this, DurationValue.CONSTANTS.getZero(), null);
    }

    @SourceDebugExtension("SMAP\nTimeSources.kt\nKotlin\n*S Kotlin\n*F\n+ 1 TimeSources.kt\nkotlin/time/AbstractLongTimeSource$LongTimeMark\n+ 2 Duration.kt\nkotlin/time/Duration\n*L\n1#1,180:1\n720#2,2:181\n*S KotlinDebug\n*F\n+ 1 TimeSources.kt\nkotlin/time/AbstractLongTimeSource$LongTimeMark\n*L\n66#1:181,2\n*E\n")
    private static final class LongTimeMark implements ComparableMark {
        private final long startValue;
        @NonNull
        private final LongTimeSource timeSource;
        private final long offset;

        private LongTimeMark(long startValue, LongTimeSource timeSource, long offset) {
            Intrinsics.checkNotNullParameter(timeSource, "timeSource");
            this.startValue = startValue;
            this.timeSource = timeSource;
            this.offset = offset;
        }

        @Override
        public @NonNull ComparableMark minusDuration(long l) {
            return ComparableMark.Defaults.minusDuration(this, l);
        }

        @Override
        public @NonNull ComparableMark plusDuration(long duration) {
            return new LongTimeMark(this.startValue, this.timeSource, DurationValue.plus(this.offset, duration), null);
        }

        @Override
        public long minus(@NonNull ComparableMark other) {
            Intrinsics.checkNotNullParameter(other, "other");
            if (other instanceof LongTimeMark && Intrinsics.areEqual(this.timeSource, ((LongTimeMark)other).timeSource)) {
                // Two equal infinite offsets would make their difference undefined, so such marks
                // are treated as coincident and yield zero.
                if (DurationValue.isEqual(this.offset, ((LongTimeMark)other).offset) && DurationValue.isInfinite(this.offset)) {
                    return DurationValue.CONSTANTS.getZero();
                }
                long l1 = DurationValue.minus(this.offset, ((LongTimeMark)other).offset);
                // Raw readings are subtracted before unit conversion, e.g. millisecond readings
                // 1500 and 1000 give 500, which is converted to a 500 ms duration before the
                // offset difference l1 is added.
                long l = this.startValue - ((LongTimeMark)other).startValue;
                long l2 = DurationFactory.fromLong(l, this.timeSource.getUnit());
                // When the reading difference exactly cancels the offset difference, the result is
                // forced to zero instead of being computed by plus.
                return DurationValue.isEqual(l2, DurationValue.negate(l1)) ? DurationValue.CONSTANTS.getZero() : DurationValue.plus(l2, l1);
            }
            throw new IllegalArgumentException("Subtracting or comparing time marks from different time sources is not possible: " + this + " and " + other);
        }

        @Override
        public boolean hasPassedNow() {
            return ComparableMark.Defaults.hasPassedNow(this);
        }

        @Override
        public int compareTo(@NonNull ComparableMark other) {
            return ComparableMark.Defaults.compareMarks(this, other);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Equality means the same source and a zero difference, so marks with different start
            // readings and offsets can be equal if they land on the same instant; hashCode hashes
            // elapsed() so that equal marks hash alike.
            return other instanceof LongTimeMark && Intrinsics.areEqual(this.timeSource, ((LongTimeMark)other).timeSource) && DurationValue.isEqual(this.minus((ComparableMark)other), DurationValue.CONSTANTS.getZero());
        }

        public final long elapsed() {
            // An infinite offset dominates the result, so it is returned as is.
            if (DurationValue.isInfinite(this.offset)) {
                return this.offset;
            }
            DurationUnitType unit = this.timeSource.getUnit();
            DurationUnitType unit2 = DurationUnitType.MILLISECONDS;
            long l = 0;
            // Relies on DurationUnitType ordering: units ordered at or after MILLISECONDS are
            // converted in one step.
            if (unit.compareTo(unit2) >= 0) {
                long l2 = DurationFactory.fromLong(this.startValue, unit);
                l = this.offset;
                return DurationValue.plus(l2, l);
            }
            // Units finer than milliseconds: whole milliseconds, seconds and remainders are converted separately
            long l3 = UnitConversion.convert(1, unit2, unit);
            long l4 = this.startValue;
            // Example with nanosecond readings and l3 of 1,000,000: startValue 2,500,000 gives l5
            // = 2 ms and l4 = 500,000 ns; an offset of 1 s plus 3,000,400 ns gives l7 = 1, n2 = 3
            // and n = 400, so the sum is 5 ms + 1 s + 500,000 ns + 400 ns.
            long l5 = l4 / l3;
            l4 %= l3;
            long l6 = this.offset;
            long l7 = DurationValue.wholeSeconds(l6);
            int n = DurationValue.nanosComponent(l6);
            int n2 = n / 1000000;
            n %= 1000000;
            l = DurationFactory.fromLong(l5 + ((long)n2), unit2);
            long l8 = DurationFactory.fromLong(l7, DurationUnitType.SECONDS);
            long l9 = DurationFactory.fromLong(l4, unit);
            int n3 = n;
            DurationValue.Constants constants = DurationValue.CONSTANTS;
            l4 = DurationFactory.fromInt(n3, DurationUnitType.NANOSECONDS);
            l = DurationValue.plus(DurationValue.plus(l9, l4), l);
            l = DurationValue.plus(l, l8);
            return l;
        }

        @Override
        public long elapsedNow() {
            // An infinite offset returns its negation; otherwise the result is the reading delta
            // converted to a duration, minus the offset, so a mark shifted by +2 s reports 2 s
            // less.
            return DurationValue.isInfinite(this.offset) ? DurationValue.negate(this.offset) : DurationValue.minus(DurationFactory.fromLong(this.timeSource.readValue() - this.startValue, this.timeSource.getUnit()), this.offset);
        }

        @Override
        public boolean hasNotPassedNow() {
            return ComparableMark.Defaults.hasNotPassedNow(this);
        }

        @Override
        public int hashCode() {
            return DurationValue.hashOf(this.elapsed());
        }

        @Override
        public @NonNull String toString() {
            String charSequence = UnitNames.shortName(this.timeSource.getUnit());
            return "LongTimeMark(" + this.startValue + charSequence + " + " + DurationValue.format(this.offset) + " (=" + DurationValue.format(this.elapsed()) + "), " + this.timeSource + ')';
        }

        /**
         * Constructor that takes an extra marker argument and ignores it; markNow and plusDuration
         * pass null, and it delegates to the three-argument constructor.
         */
        public LongTimeMark(long startValue, LongTimeSource timeSource, long offset, DefaultConstructorMarker marker) {
            this(startValue, timeSource, offset);
        }
    }

}
