/*
 * One shared handle whose operations do nothing: it reports no parent, returns false from d for
 * any cause, and f is empty.
 */
package app.core;

import app.core.ku;
import app.core.ph1;
import app.core.yi0;
import app.core.yi1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ph1
public final class NonDisposableHandle implements yi0, ku {
    @NotNull
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    /**
     * The private constructor keeps INSTANCE as the only object of this type.
     */
    private NonDisposableHandle() {
    }

    @Override
    @Nullable
    public yi1 getParent() {
        return null;
    }

    @Override
    public boolean d(@NotNull Throwable cause) {
        return false;
    }

    @Override
    public void f() {
    }

    @Override
    @NotNull
    public String toString() {
        return "NonDisposableHandle";
    }
}
