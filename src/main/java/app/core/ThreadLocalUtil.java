package app.core;

public final class ThreadLocalUtil {
    public static void ensureLoaded() {
    }

    /**
     * Every call returns a new ThreadLocal that is not shared with other callers.
     */
    @NonNull2
    public static final <T> ThreadLocal<T> newThreadLocal(@NonNull2 ValueFactory initializer) {
        return new ThreadLocal<>();
    }
}
