package app.core;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

/**
 * Creates lazily computed values: the initializer runs once, on the first getValue().
 */
public final class LazyValues {
    private LazyValues() {
    }

    public static <T> LazyValue<T> create(Function0<? extends T> initializer) {
        final Lazy<T> lazy = LazyKt.lazy(initializer);
        return new LazyValue<T>() {
            @Override
            public boolean isInitialized() {
                return lazy.isInitialized();
            }

            @Override
            public T getValue() {
                return lazy.getValue();
            }
        };
    }
}
