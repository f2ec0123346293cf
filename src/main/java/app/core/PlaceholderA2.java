/*
 * Empty final class with no fields, methods or behavior of its own.
 */
package app.core;

public final class PlaceholderA2 {
}
