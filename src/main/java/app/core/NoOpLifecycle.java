package app.core;

public final class NoOpLifecycle {
    /**
     * Empty bodies, so calling them has no effect.
     */
    public static void prepare() {
    }

    public static void load() {
    }
}
