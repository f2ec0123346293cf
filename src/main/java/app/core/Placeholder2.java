/*
 * Empty final class with no members; it only provides a type.
 */
package app.core;

public final class Placeholder2 {
}
