/*
 * Static method with an empty body, callable wherever an action must do nothing.
 */
package app.core;

public final class NoOp {
    public static void doNothing() {
        // nothing
    }
}
