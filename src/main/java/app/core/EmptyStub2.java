/*
 * Empty final class; it holds no state and defines no methods.
 */
package app.core;

public final class EmptyStub2 {
}
