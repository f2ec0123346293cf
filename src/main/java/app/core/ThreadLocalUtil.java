/*
 * Static helpers: ensureLoaded has an empty body, and newThreadLocal returns a new ThreadLocal on
 * each call.
 */
package app.core;

import androidx.annotation.NonNull;
public final class ThreadLocalUtil {
    public static void ensureLoaded() {
    }

    @NonNull
    public static final <T> ThreadLocal<T> newThreadLocal(@NonNull ValueFactory initializer) {
        return new ThreadLocal<>();
    }
}
