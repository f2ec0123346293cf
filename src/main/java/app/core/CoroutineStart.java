/*
 * Lists four ways to start a coroutine block, and invoke maps each one to a starter. DEFAULT uses
 * the cancellable start, while ATOMIC and UNDISPATCHED use their own starters. One overload takes
 * a plain block and the other a block with a receiver.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.ExperimentalCoroutinesApi;
import kotlinx.coroutines.InternalCoroutinesApi;

public enum CoroutineStart {
    DEFAULT,
    LAZY,
    @ExperimentalCoroutinesApi
    ATOMIC,
    UNDISPATCHED;

    @InternalCoroutinesApi
    public static void j() {
    }

    public final boolean isLazy() {
        return this == LAZY;
    }

    @InternalCoroutinesApi
    public final <T> void invoke(@NonNull Function1<? super Continuation<? super T>, ? extends Object> block, @NonNull Continuation<? super T> completion) {
        switch (this) {
            case DEFAULT:
                CancellableKt.startCoroutineCancellable(block, completion);
                break;
            case ATOMIC:
                AtomicKt.startCoroutineAtomic(block, completion);
                break;
            case UNDISPATCHED:
                UndispatchedKt.startCoroutineUndispatched(block, completion);
                break;
            // LAZY does nothing here, so neither the block nor the completion is touched.
            case LAZY:
                break;
            // Reached only by a value outside the four constants.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    @InternalCoroutinesApi
    public final <R, T> void invoke(@NonNull Function2<? super R, ? super Continuation<? super T>, ? extends Object> block, R receiver, @NonNull Continuation<? super T> completion) {
        switch (this) {
            case DEFAULT:
                CancellableKt.startCoroutineCancellable$default(block, receiver, completion, null, 4, null);
                break;
            case ATOMIC:
                AtomicKt.startCoroutineAtomicWithReceiver(block, receiver, completion);
                break;
            case UNDISPATCHED:
                UndispatchedKt.startCoroutineUndispatched(block, receiver, completion);
                break;
            // As in the plain-block overload, LAZY leaves the block, the receiver and the
            // completion untouched.
            case LAZY:
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
