/*
 * Final class whose only constructor is private, so no other code can create instances.
 */
package app.core;

public final class NoInstances {
    private NoInstances() {
    }
}
