/*
 * Holds a static method that does nothing, for use as an empty action.
 */
package app.core;

public final class NoOpActions {
    public static void doNothing() { }
}
