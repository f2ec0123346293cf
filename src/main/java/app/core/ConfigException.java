package app.core;

/**
 * Unchecked, so callers need not declare it. The message may be null.
 */
public final class ConfigException extends RuntimeException {
    public ConfigException(@Nullable2 String str) {
        super(str);
    }
}
