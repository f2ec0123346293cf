package app.core;

/**
 * Final with no members, so it can be neither extended nor used.
 */
public final class Helpers {
    private Helpers() {
        // This class is non-instantiable
    }
}
