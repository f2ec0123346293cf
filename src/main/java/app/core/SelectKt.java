/*
 * Helpers for resuming cancellable continuations and for running select blocks. resume and
 * resumeWithException pass the value or failure to the continuation's TaskDispatcher when its
 * context has one, and otherwise resume in place. The select family runs a builder block over a
 * new builder that wraps the caller's continuation, then returns that builder's result, which may
 * be the suspended marker.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;
import kotlin.internal.InlineOnly;
import kotlin.jvm.internal.InlineMarker;
import kotlin.ResultKt;

public final class SelectKt {
    public static final void resume(CancellableContinuation cancellableContinuation, Object value) {
        resumeUndispatched(cancellableContinuation, value);
    }

    public static final void resumeWithException(CancellableContinuation cancellableContinuation, Throwable e) {
        resumeUndispatchedWithException(cancellableContinuation, e);
    }

    private static final <T> void resumeUndispatched(CancellableContinuation<? super T> cancellableContinuation, T value) {
        // When the context holds a TaskDispatcher, the value goes through dispatchResume; without
        // one, resumeWith runs directly on the calling thread with a success result.
        TaskDispatcher dispatcher = cancellableContinuation.getContext().get(TaskDispatcher.Key);
        if (dispatcher != null) {
            cancellableContinuation.dispatchResume(dispatcher, value);
            return;
        }
        KotlinResult.Companion companion = KotlinResult.Companion;
        cancellableContinuation.resumeWith(KotlinResult.constructorImpl(value));
    }

    private static final void resumeUndispatchedWithException(CancellableContinuation<?> cancellableContinuation, Throwable e) {
        // Same routing as the value path, but the throwable goes through
        // dispatchResumeWithException when a dispatcher is present.
        TaskDispatcher dispatcher = cancellableContinuation.getContext().get(TaskDispatcher.Key);
        if (dispatcher != null) {
            cancellableContinuation.dispatchResumeWithException(dispatcher, e);
            return;
        }
        KotlinResult.Companion companion = KotlinResult.Companion;
        // createFailure wraps e, so resumeWith receives a failed result instead of a value.
        cancellableContinuation.resumeWith(KotlinResult.constructorImpl(ResultKt.createFailure(e)));
    }

    /**
     * A throw from the builder block goes to the builder instead of propagating, and the builder's
     * result is returned. When that result is the suspended marker, the caller's continuation is
     * reported to the debug probes as suspended first.
     */
    @Nullable
    @InlineOnly
    public static final <R> Object select(@NonNull Function1<? super SelectBuilder<? super R>, Unit> function1, @NonNull Continuation<? super R> continuation) {
        SelectBuilderImpl selectBuilderImpl = new SelectBuilderImpl(continuation);
        try {
            function1.invoke(selectBuilderImpl);
        } catch (Throwable e) {
            selectBuilderImpl.handleBuilderException(e);
        }
        Object result = selectBuilderImpl.getResult();
        // Identity comparison against the single suspended marker object.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    @InlineOnly
    private static final <R> Object selectInline(Function1<? super SelectBuilder<? super R>, Unit> function1, Continuation<? super R> continuation) {
        // InlineMarker.mark(0) and mark(1) bracket the body for Kotlin inlining, and the steps
        // between them match select exactly.
        InlineMarker.mark(0);
        SelectBuilderImpl selectBuilderImpl = new SelectBuilderImpl(continuation);
        try {
            function1.invoke(selectBuilderImpl);
        } catch (Throwable e) {
            selectBuilderImpl.handleBuilderException(e);
        }
        Object result = selectBuilderImpl.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        InlineMarker.mark(1);
        return result;
    }

    @Nullable
    @InlineOnly
    public static final <R> Object selectUnbiased(@NonNull Function1<? super SelectBuilder<? super R>, Unit> function1, @NonNull Continuation<? super R> continuation) {
        // Same steps as select, but with UnbiasedSelectBuilderImpl as the builder; the raw result,
        // possibly the suspended marker, is returned.
        UnbiasedSelectBuilderImpl unbiasedSelectBuilderImpl = new UnbiasedSelectBuilderImpl(continuation);
        try {
            function1.invoke(unbiasedSelectBuilderImpl);
        } catch (Throwable e) {
            unbiasedSelectBuilderImpl.handleBuilderException(e);
        }
        Object result = unbiasedSelectBuilderImpl.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }

    @InlineOnly
    private static final <R> Object selectUnbiasedInline(Function1<? super SelectBuilder<? super R>, Unit> function1, Continuation<? super R> continuation) {
        // Inline-marked counterpart of selectUnbiased, with identical steps between the markers.
        InlineMarker.mark(0);
        UnbiasedSelectBuilderImpl unbiasedSelectBuilderImpl = new UnbiasedSelectBuilderImpl(continuation);
        try {
            function1.invoke(unbiasedSelectBuilderImpl);
        } catch (Throwable e) {
            unbiasedSelectBuilderImpl.handleBuilderException(e);
        }
        Object result = unbiasedSelectBuilderImpl.getResult();
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        InlineMarker.mark(1);
        return result;
    }
}
