/*
 * Single-method contract mapping an input string to a result of type I.
 */
package app.core;

public interface Lookup<I> {
    I lookup(String input);
}
