package app.core;

import java.io.Serializable;

import app.core.cb2;
import app.core.ep3;
import app.core.f80;
import app.core.g62;
import app.core.mz0;
import app.core.xh1;

@ep3(version = "1.3")
public final class EmptyContext implements f80, Serializable {
    private static final long SERIAL_VERSION = 0;

    @g62
    public static final EmptyContext INSTANCE = new EmptyContext();

    private EmptyContext() {
    }

    private final Object resolveInstance() {
        return INSTANCE;
    }

    @Override
    @g62
    public f80 e(@g62 f80.c<?> key) {
        xh1.p(key, "key");
        return this;
    }

    @Override
    @cb2
    public <E extends f80.b> E g(@g62 f80.c<E> key) {
        xh1.p(key, "key");
        return null;
    }

    @Override
    public int hashCode() {
        return 0;
    }

    @Override
    public <R> R l(R r, @g62 mz0<? super R, ? super f80.b, ? extends R> binaryFunction) {
        xh1.p(binaryFunction, "operation");
        return r;
    }

    @Override
    @g62
    public f80 p0(@g62 f80 coroutineContext) {
        xh1.p(coroutineContext, "context");
        return coroutineContext;
    }

    @Override
    @g62
    public String toString() {
        return "EmptyCoroutineContext";
    }
}
