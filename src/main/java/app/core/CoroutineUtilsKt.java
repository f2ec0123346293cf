/*
 * Holds two private helpers: a default-dispatcher getter and an empty method.
 */
package app.core;

public final class CoroutineUtilsKt {
    private static final CoroutineDispatcher defaultDispatcher() {
        return DispatcherProvider.getDefault();
    }

    private static void noOp() {
    }
}
