/*
 * Final class with a private constructor and no members, so it cannot be instantiated.
 */
package app.core;

public final class Utils2 {
    private Utils2() {
    }
}
