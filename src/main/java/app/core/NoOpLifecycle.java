package app.core;

public final class NoOpLifecycle {
    /**
     * Empty body, so calling it has no effect.
     */
    public static void prepare() {
    }
}
