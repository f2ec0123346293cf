package app.core;

import androidx.annotation.NonNull;
/**
 * The private constructor makes INSTANCE the only instance.
 */
public final class SharedSingleton {
    @NonNull
    public static final SharedSingleton INSTANCE;

    private SharedSingleton() {}

    static {
        INSTANCE = new SharedSingleton();
    }
}
