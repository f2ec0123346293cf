/*
 * Declares an empty final class with no fields, methods or explicit constructor.
 */
package app.core;

public final class EmptyHolderTwo {
}
