package app.core;

import kotlin.jvm.JvmStatic;

final class Defaults {
    @NonNull2
    public static final Defaults INSTANCE = new Defaults();

    private Defaults() {
    }

    @JvmStatic
    @NonNull2
    public static final Version createDefaultParams() {
        // Builds a new Version 1.8.20 object on every call.
        return new Version(1, 8, 20);
    }
}
