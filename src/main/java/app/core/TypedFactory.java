/*
 * Creates a connection of type C from a route value and a context.
 */
package app.core;

public interface TypedFactory<T, C extends Connection> {
    C create(T route, Context context);
}
