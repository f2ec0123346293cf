/*
 * Empty final class with no members, state or subclasses.
 */
package app.core;

public final class SpareHolder {
}
