/*
 * Final class declaring no fields or methods.
 */
package app.core;

public final class EmptyMarker4 {
}
