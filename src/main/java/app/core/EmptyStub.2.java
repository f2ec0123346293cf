package app.core;

/**
 * Final and empty, so it cannot be subclassed and holds nothing.
 */
public final class EmptyStub {
}
