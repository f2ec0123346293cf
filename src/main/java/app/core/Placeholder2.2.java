package app.core;

/**
 * Holds no state or members; only the implicit constructor exists.
 */
public final class Placeholder2 {
}
