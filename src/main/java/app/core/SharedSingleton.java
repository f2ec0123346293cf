package app.core;

/**
 * The private constructor makes INSTANCE the only instance.
 */
public final class SharedSingleton {
    @NonNull2
    public static final SharedSingleton INSTANCE;

    private SharedSingleton() {}

    static {
        INSTANCE = new SharedSingleton();
    }
}
