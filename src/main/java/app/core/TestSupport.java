/*
 * Static facade over the en4 companion: instance forwards to a, while the test-only configure and
 * reset forward to b and c.
 */
package app.core;

import org.jetbrains.annotations.NotNull;
import androidx.annotation.RestrictTo;
import kotlin.jvm.JvmStatic;

public final class TestSupport {
    @JvmStatic
    @NotNull
    public static en4 instance() {
        return en4.a_4.a();
    }

    @JvmStatic
    @RestrictTo(RestrictTo.Scope.TESTS)
    @vq0
    public static void configure(@NotNull in4 callback) {
        en4.a_4.b(callback);
    }

    @JvmStatic
    @RestrictTo(RestrictTo.Scope.TESTS)
    @vq0
    public static void reset() {
        en4.a_4.c();
    }

    static {
        // Reading the companion makes loading this class initialize en4.
        en4.a companion = en4.a_4;
    }
}
