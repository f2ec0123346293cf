/*
 * Runs state checks that throw IllegalStateException with a message naming the failed condition;
 * each method returns normally when the check passes.
 */
package app.core;

public class Preconditions {


    public static void checkState(boolean value, String message) {
        if (!value) {
            throw new IllegalStateException(message);
        }
    }

    /**
     * String.format runs only on failure, so a passing check costs no formatting.
     */
    public static void checkState(boolean value, String message, Object format) {
        if (!value) {
            throw new IllegalStateException(String.format(message, format));
        }
    }

    public static void checkState(boolean value, String message, Object... format) {
        if (!value) {
            throw new IllegalStateException(String.format(message, format));
        }
    }

    /**
     * A null sequence is passed on as null so TextUtils2 decides whether it counts as blank; the
     * message reads like "name is blank".
     */
    public static void checkNotBlank(CharSequence sequence, String object) {
        if (TextUtils2.isBlank(sequence == null ? null : sequence.toString())) {
            throw new IllegalStateException(object + " is blank");
        }
    }

    public static void checkNotEmpty(CharSequence sequence, String object) {
        if (TextUtils2.isEmpty(sequence == null ? null : sequence.toString())) {
            throw new IllegalStateException(object + " is empty");
        }
    }

    public static void checkNotNull(final Object object, final String name) {
        if (object == null) {
            throw new IllegalStateException(name + " is null");
        }
    }
}
