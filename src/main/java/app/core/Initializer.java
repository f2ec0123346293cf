/*
 * init is a static method with an empty body, so calling it does nothing.
 */
package app.core;

public final class Initializer {
    public static void init() {
    }
}
