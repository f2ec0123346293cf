/*
 * Builds a zl3 from two long values via vt3; the defaults variant uses a bitmask to choose which
 * arguments are replaced.
 */
package app.core;

import app.core.ok0;
import app.core.vt3;
import app.core.zl3;
import org.jetbrains.annotations.NotNull;

public final class TimeSourceKt {
    @NotNull
    public static final zl3 createTimeSource(@NotNull zl3.a timeUnit2, long j, long j2) {
        return new vt3(ok0.M(j), ok0.M(j2));
    }

    /**
     * Bit 1 of i replaces j and bit 2 replaces j2 with ok0.X values; obj is ignored.
     */
    public static zl3 createTimeSourceWithDefaults(zl3.a timeUnit2, long j, long j2, int i, Object obj) {
        if ((i & 1) != 0) {
            j = ok0.X.W();
        }
        if ((i & 2) != 0) {
            j2 = ok0.X.q();
        }
        return createTimeSource(timeUnit2, j, j2);
    }
}
