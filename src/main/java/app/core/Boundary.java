/*
 * Two-value enum that marks either a start or an end.
 */
package app.core;

public enum Boundary {
    START,
    END
}
