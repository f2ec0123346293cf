/*
 * An empty final class with no declared members, only the implicit default constructor.
 */
package app.core;

public final class ReservedC {}
