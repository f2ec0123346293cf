package app.core;

import kotlin.Result;

/**
 * Helpers for a continuation's result as passed to resumeWith: a success is the value itself and
 * a failure is the Result.Failure that ResultKt.createFailure makes.
 */
public final class KotlinResult {
    public static final Companion Companion = new Companion();
    public static final Companion COMPANION = Companion;

    private KotlinResult() {
    }

    /** The result holding the given value, or the failure object as it is. */
    public static Object constructorImpl(Object value) {
        return value;
    }

    /** A successful result holding the value. */
    public static Object success(Object value) {
        return value;
    }

    /** The value in the form resumeWith takes. */
    public static Object box(Object value) {
        return value;
    }

    /** The exception of a failed result, or null for a success. */
    public static Throwable exceptionOrNull(Object result) {
        return result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
