/*
 * Holds two private helpers that ignore their argument and always throw
 * UnsupportedOperationException with the same message.
 */
package app.core;

public final class ErrorStubsKt {
    private static final void rejectUse(Object value) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }

    private static final void rejectUseAlt(Object value) {
        throw new UnsupportedOperationException("This function can only be used privately");
    }
}
