/*
 * Implements an empty element container: key lookups return null, removing a key returns the same
 * object, folding returns the initial value untouched, and combining yields the other context.
 * Only one instance exists, and readResolve keeps deserialization from making more.
 */
package app.core;

import java.io.Serializable;

import app.core.ep3;
import app.core.f80;
import app.core.mz0;
import app.core.xh1;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@ep3(version = "1.3")
public final class EmptyContext implements f80, Serializable {
    private static final long SERIAL_VERSION = 0;
    private static final long serialVersionUID = SERIAL_VERSION;

    @NotNull
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }

    private final Object resolveInstance() {
        return INSTANCE;
    }

    /**
     * Deserialization swaps any copy it reads for INSTANCE, so identity comparisons against the
     * singleton stay valid.
     */
    private Object readResolve() {
        return resolveInstance();
    }

    @Override
    @NotNull
    public f80 e(@NotNull f80.c<?> key) {
        xh1.p(key, "key");
        return this;
    }

    @Override
    @Nullable
    public <E extends f80.b> E g(@NotNull f80.c<E> key) {
        xh1.p(key, "key");
        return null;
    }

    /**
     * A constant hash fits an object with no state.
     */
    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public <R> R l(R r, @NotNull mz0<? super R, ? super f80.b, ? extends R> binaryFunction) {
        xh1.p(binaryFunction, "operation");
        return r;
    }

    /**
     * Combining with this empty value yields the argument unchanged, so it acts as the identity
     * for p0.
     */
    @Override
    @NotNull
    public f80 p0(@NotNull f80 coroutineContext) {
        xh1.p(coroutineContext, "context");
        return coroutineContext;
    }

    @Override
    @NotNull
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
