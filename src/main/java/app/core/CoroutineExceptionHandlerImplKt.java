/*
 * Loads every CoroutineExceptionHandler found through ServiceLoader once, when the class
 * initializes, into a list. checkHandlerRegistered throws IllegalStateException for a handler not
 * in that list, and handleUncaughtException hands an exception to the current thread's
 * uncaught-exception handler.
 */
package app.core;

import androidx.annotation.NonNull;
import java.util.Collection;
import java.util.ServiceLoader;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension("SMAP\nCoroutineExceptionHandlerImpl.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CoroutineExceptionHandlerImpl.kt\nkotlinx/coroutines/internal/CoroutineExceptionHandlerImplKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,50:1\n1#2:51\n*E\n")
public final class CoroutineExceptionHandlerImplKt {

    /** Handlers registered through the ServiceLoader, loaded once. */
    @NonNull
    private static final Collection<CoroutineExceptionHandler> handlers = Sequences.toList(Sequences.asSequence(
            ServiceLoader.load(CoroutineExceptionHandler.class, CoroutineExceptionHandler.class
            .getClassLoader()).iterator()));

    public static final void checkHandlerRegistered(@NonNull CoroutineExceptionHandler handler) {
        if (!handlers.contains(handler)) {
            throw new IllegalStateException(("Exception handler was not found via a ServiceLoader").toString());
        }
    }

    @NonNull
    public static final Collection<CoroutineExceptionHandler> getHandlers() {
        return handlers;
    }

    public static final void handleUncaughtException(@NonNull Throwable exception) {
        Thread currentThread = Thread.currentThread();
        // For a running thread with no handler set, Java returns its ThreadGroup, so the exception
        // still reaches a handler.
        currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, exception);
    }
}
