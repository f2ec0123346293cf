/*
 * Offers one static method whose body is empty, so calling it has no effect.
 */
package app.core;

public final class NoOpUtils {
    /**
     * Does Nothing
     */
    public static void doNothing() {

    }
}
