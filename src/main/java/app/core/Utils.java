/*
 * Holder class whose private constructor means it can't be instantiated.
 */
package app.core;

public final class Utils {
    private Utils() {
    }
}
