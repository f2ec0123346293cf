/*
 * Closed range holding a start and an inclusive end of a Comparable type; f returns the end.
 * Membership and emptiness come from dw.a helpers, and equality and hashing are built on the two
 * bounds, except that all empty ranges are treated alike.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.jvm.internal.Intrinsics;

class ComparableClosedRange<T extends Comparable<? super T>> implements dw<T> {
    @NonNull
    private final T endInclusive;
    @NonNull
    private final T start;

    public ComparableClosedRange(@NonNull T start, @NonNull T endInclusive) {
        Intrinsics.checkNotNullParameter(start, "start");
        Intrinsics.checkNotNullParameter(endInclusive, "endInclusive");
        this.start = start;
        this.endInclusive = endInclusive;
    }

    @Override
    public boolean a(@NonNull T value) {
        return dw.a.a(this, value);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (other instanceof ComparableClosedRange) {
            // Any two empty ranges are equal whatever their bounds, which is why hashCode gives
            // every empty range the same value.
            if (isEmpty() && ((ComparableClosedRange) other).isEmpty()) {
                return true;
            }
            T start = getStart();
            ComparableClosedRange otherRange = (ComparableClosedRange) other;
            if (Intrinsics.areEqual(start, otherRange.getStart()) && Intrinsics.areEqual(f(), otherRange.f())) {
                return true;
            }
            return false;
        }
        return false;
    }

    @Override
    @NonNull
    public T f() {
        return this.endInclusive;
    }

    @Override
    @NonNull
    public T getStart() {
        return this.start;
    }

    @Override
    public int hashCode() {
        if (isEmpty()) {
            return -1;
        }
        // For example, an Integer range 3..7 hashes to 3*31 + 7 = 100.
        return (getStart().hashCode() * 31) + f().hashCode();
    }

    @Override
    public boolean isEmpty() {
        return dw.a.b(this);
    }

    @Override
    @NonNull
    public String toString() {
        // Prints as start..end, e.g. 3..7.
        return getStart() + ".." + f();
    }
}
