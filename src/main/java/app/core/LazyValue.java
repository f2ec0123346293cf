/*
 * Interface pairing a value getter with a flag that reports whether that value is initialized.
 */
package app.core;

public interface LazyValue<T> {

    boolean isInitialized();

    T getValue();

}
