package app.core;

import kotlin.jvm.functions.Function0;

/**
 * Creates lazily computed values: the initializer runs once, on the first getValue().
 */
public final class LazyValues {
    private LazyValues() {
    }

    public static <T> LazyValue<T> create(Function0<? extends T> initializer) {
        return new LazyImpl<>(initializer, null);
    }
}
