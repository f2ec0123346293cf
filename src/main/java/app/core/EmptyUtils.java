/*
 * Final class with no members; the private constructor prevents outside instantiation.
 */
package app.core;

public final class EmptyUtils {

    private EmptyUtils() {
    }
}
