/*
 * Holds one static method that returns at once and does nothing.
 */
package app.core;

public final class Stubs {
    public static void noop() {
    }
}
