package app.core;

public final class WrappedException extends RuntimeException {
    /**
     * Unchecked, and requires both a message and a cause. The cause is kept for getCause.
     */
    public WrappedException(@NonNull2 String msg, @NonNull2 Throwable cause) {
        super(msg, cause);
    }
}
