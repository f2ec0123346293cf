package app.core;

import java.util.Objects;
import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.annotation.DoNotInline;

/**
 * Static helpers only; every call goes through java.util.Objects or a plain null check.
 */
public class ObjectsCompat {

    @RequiresApi(19)
    static class Api19Impl {
        private Api19Impl() {
            // This class is not instantiable.
        }

        @DoNotInline
        static boolean objectsEquals(Object a, Object b) {
            return Objects.equals(a, b);
        }

        @DoNotInline
        static int objectsHash(Object... fields) {
            return Objects.hash(fields);
        }
    }

    /**
     * Private constructor keeps the class from being instantiated.
     */
    private ObjectsCompat() {
        // This class is not instantiable.
    }

    public static boolean equals(@Nullable Object a, @Nullable Object b) {
        // True when both are null or a.equals(b) holds; a null a never causes an exception.
        return Api19Impl.objectsEquals(a, b);
    }

    /**
     * Generates a hash code for a sequence of input values. The hash
     * code is generated as if all the input values were placed into an
     * array, and that array were passed to {@link java.util.Arrays#hashCode(Object[])}.
     *
     * <p><b>Warning: When a single object reference is supplied, the returned
     * value does not equal the result of invoking
     * {@code hashCode()} on that object.</b> Use {@link #hashCodeOf(Object)}
     * for a single object.</p>
     *
     * @param values the values to be hashed
     * @return a hash value of the sequence of input values
     * @see java.util.Arrays#hashCode(Object[])
     */
    public static int hash(@Nullable Object... values) {
        // The varargs are hashed as an array. hash("a") gives 31 * 1 + 97 = 128, not
        // "a".hashCode(), which is 97. With no arguments the result is 1.
        return Api19Impl.objectsHash(values);
    }

    /**
     * Returns the hash code of a non-{@code null} argument and 0 for
     * a {@code null} argument.
     *
     * @param value an object
     * @return the hash code of a non-{@code null} argument and 0 for
     *         a {@code null} argument
     */
    public static int hashCodeOf(@Nullable Object value) {
        return value != null ? value.hashCode() : 0;
    }

    /**
     * Checks that the specified object reference is not {@code null}.
     *
     * @param obj a non-{@code null} object reference
     * @param <T> the type of the reference
     * @return {@code obj} if not {@code null}
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    @NonNull
    public static <T> T requireNonNull(@Nullable T obj) {
        if (obj == null) {
            throw new NullPointerException();
        } else {
            return obj;
        }
    }

    /**
     * Checks that the specified object reference is not {@code null} and
     * throws a customized {@link java.lang.NullPointerException} if it is.
     *
     * @param obj a non-{@code null} object reference
     * @param message detail message to be used in the event that a {@code NullPointerException} is thrown
     * @param <T> the type of the reference
     * @return {@code obj} if not {@code null}
     * @throws NullPointerException if {@code obj} is {@code null}
     */
    @NonNull
    public static <T> T requireNonNull(@Nullable T obj, @NonNull String message) {
        if (obj == null) {
            throw new NullPointerException(message);
        } else {
            return obj;
        }
    }

    /**
     * Returns the string returned by {@link Object#toString()} or the
     * given default value if {@code o} is null.
     *
     * @param o  the object to obtain a string from, may be null
     * @param nullDefault the value to return if the object is null
     * @return the result of {@code o.toString()}, or {@code nullDefault}
     *         when {@code o} is null
     */
    @Nullable
    public static String toStringOrDefault(@Nullable Object o, @Nullable String nullDefault) {
        return (o != null) ? o.toString() : nullDefault;
    }
}
