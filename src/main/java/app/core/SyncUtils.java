/*
 * Runs a Kotlin Function0 while holding the given object's monitor and returns its result; noOp
 * does nothing.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function0;

public final class SyncUtils {
    @InternalApi
    public static void noOp() {}

    @InternalApi
    public static final <T> T synchronizedCall(@NonNull Object lock, @NonNull Function0<? extends T> action) {
        synchronized (lock) {
            return action.invoke();
        }
    }
}
