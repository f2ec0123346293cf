/*
 * Holds the only instance of a memberless class behind a private constructor.
 */
package app.core;

import org.jetbrains.annotations.NotNull;


public final class EmptyHolder2 {
    @NotNull
    public static final EmptyHolder2 INSTANCE = new EmptyHolder2();

    private EmptyHolder2() {
    }
}
