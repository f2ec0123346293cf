/*
 * Final class with no members; its private constructor blocks outside instantiation.
 */
package app.core;

public final class EmptyHolder11 {

    private EmptyHolder11() {
    }
}
