/*
 * Singleton holder whose static factory returns a new Version 1.8.20 on every call.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.JvmStatic;

final class Defaults {
    @NonNull
    public static final Defaults INSTANCE = new Defaults();

    private Defaults() {
    }

    @JvmStatic
    @NonNull
    public static final Version createDefaultParams() {
        return new Version(1, 8, 20);
    }
}
