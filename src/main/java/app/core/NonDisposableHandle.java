package app.core;

import app.core.cb2;
import app.core.g62;
import app.core.ku;
import app.core.ph1;
import app.core.yi0;
import app.core.yi1;

@ph1
public final class NonDisposableHandle implements yi0, ku {
    /**
     * Stateless singleton: getParent is always null, d always returns false whatever the cause,
     * and f does nothing.
     */
    @g62
    public static final NonDisposableHandle INSTANCE = new NonDisposableHandle();

    private NonDisposableHandle() {
    }

    @Override
    @cb2
    public yi1 getParent() {
        return null;
    }

    @Override
    public boolean d(@g62 Throwable cause) {
        return false;
    }

    @Override
    public void f() {
    }

    @Override
    @g62
    public String toString() {
        return "NonDisposableHandle";
    }
}
