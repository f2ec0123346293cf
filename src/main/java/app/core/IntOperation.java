/*
 * Callback that combines two int operands and an untyped data argument into one int.
 */
package app.core;

public interface IntOperation {
    int apply(int l, int r, Object data);
}
