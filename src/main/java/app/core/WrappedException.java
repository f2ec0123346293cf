/*
 * Unchecked exception that carries a message together with the Throwable that caused it.
 */
package app.core;

import androidx.annotation.NonNull;
public final class WrappedException extends RuntimeException {
    public WrappedException(@NonNull String msg, @NonNull Throwable cause) {
        super(msg, cause);
    }
}
