/*
 * Static helpers that run a block against a cr built around a delegate z50 and return what that
 * cr's A() produces. c and d always build a fresh cr in mode 1 over yh1.d(delegate), call N() and
 * then run the block. e and f get their cr from b instead, which can reuse one taken from a bi0
 * delegate, and they call Q() if the block throws. Each helper compares the result with yh1.h();
 * on a match it passes the original delegate to gc0.c, then returns the result unchanged.
 */
package app.core;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension("SMAP\nCancellableContinuation.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CancellableContinuation.kt\nkotlinx/coroutines/CancellableContinuationKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n+ 3 CompletionHandler.kt\nkotlinx/coroutines/CompletionHandlerKt\n*L\n1#1,386:1\n1#2:387\n19#3:388\n*S KotlinDebug\n*F\n+ 1 CancellableContinuation.kt\nkotlinx/coroutines/CancellableContinuationKt\n*L\n380#1:388\n*E\n")
public final class CancellableContinuationKt {
    @ph1
    public static final void a(@NotNull br<?> continuation, @NotNull yi0 handle) {
        // The handle is wrapped in a zi0 before being handed to the continuation's M.
        continuation.M(new zi0(handle));
    }

    @NotNull
    public static final <T> cr<T> b(@NotNull z50<? super T> delegate) {
        if (!(delegate instanceof bi0)) {
            return new cr<>(delegate, 1);
        }
        // Reuses the existing continuation only while it can still be reused
        cr<T> reusable = ((bi0) delegate).m();
        // A bi0 whose m() is null, or whose cr returns false from R(), gets a new cr in mode 2
        // rather than the mode 1 used for other delegates.
        return (reusable == null || !reusable.R()) ? new cr<>(delegate, 2) : reusable;
    }

    @Nullable
    public static final <T> Object c(@NotNull yy0<? super br<? super T>, ea4> block, @NotNull z50<? super T> delegate) {
        cr cancellable = new cr<>(yh1.d(delegate), 1);
        cancellable.N();
        ((yy0) block).invoke(cancellable);
        Object result = cancellable.A();
        if (result == yh1.h()) {
            gc0.c(delegate);
        }
        return result;
    }

    private static final <T> Object d(yy0<? super br<? super T>, ea4> block, z50<? super T> delegate) {
        // Same steps as c, bracketed by qe1.e(0) and qe1.e(1); if the block throws, qe1.e(1) is
        // not reached.
        qe1.e(0);
        cr cancellable = new cr<>(yh1.d(delegate), 1);
        cancellable.N();
        ((yy0) block).invoke(cancellable);
        Object result = cancellable.A();
        if (result == yh1.h()) {
            gc0.c(delegate);
        }
        qe1.e(1);
        return result;
    }

    @Nullable
    public static final <T> Object e(@NotNull yy0<? super cr<? super T>, ea4> block, @NotNull z50<? super T> delegate) {
        cr cancellable = b(yh1.d(delegate));
        try {
            ((yy0) block).invoke(cancellable);
        } catch (Throwable th) {
            // Q() runs on the cr before the same Throwable is rethrown, so A() and the yh1.h()
            // check are skipped on this path.
            cancellable.Q();
            throw th;
        }
        Object result = cancellable.A();
        if (result == yh1.h()) {
            gc0.c(delegate);
        }
        return result;
    }

    private static final <T> Object f(yy0<? super cr<? super T>, ea4> block, z50<? super T> delegate) {
        qe1.e(0);
        cr cancellable = b(yh1.d(delegate));
        try {
            ((yy0) block).invoke(cancellable);
        } catch (Throwable th) {
            cancellable.Q();
            throw th;
        }
        Object result = cancellable.A();
        if (result == yh1.h()) {
            gc0.c(delegate);
        }
        qe1.e(1);
        return result;
    }
}
