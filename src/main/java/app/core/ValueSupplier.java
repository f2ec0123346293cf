/*
 * Single-method interface whose get returns an untyped value.
 */
package app.core;

public interface ValueSupplier {
    Object get();
}
