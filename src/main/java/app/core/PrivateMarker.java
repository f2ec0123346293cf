/*
 * BaseMarker subclass that cannot be instantiated; its only constructor is private.
 */
package app.core;

public final class PrivateMarker extends BaseMarker {
    private PrivateMarker() {
        super();
    }
}
