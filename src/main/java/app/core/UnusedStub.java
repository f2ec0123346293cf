/*
 * Empty final class: no fields, methods or declared constructors.
 */
package app.core;

public final class UnusedStub {
}
