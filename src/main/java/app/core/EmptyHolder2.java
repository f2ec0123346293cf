package app.core;

import app.core.g62;

public final class EmptyHolder2 {
    @g62
    public static final EmptyHolder2 INSTANCE = new EmptyHolder2();

    /**
     * The private constructor leaves INSTANCE as the only object.
     */
    private EmptyHolder2() {
    }
}
