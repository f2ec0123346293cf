/*
 * Single-method function that turns one input into one output value.
 */
package app.core;

public interface Transformer<I, O> {
  O apply(I input);
}
