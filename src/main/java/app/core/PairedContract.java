/*
 * Generic marker interface with two type parameters that adds nothing to BaseContract.
 */
package app.core;

public interface PairedContract<P, Q> extends BaseContract {
}
