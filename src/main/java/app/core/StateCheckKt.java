/*
 * isInactive returns the negation of c() on the target's b field.
 */
package app.core;

public final class StateCheckKt {
    public static final boolean isInactive(fr target) {
        return checkInactive(target);
    }

    private static final boolean checkInactive(fr target) {
        return !target.b.c();
    }
}
