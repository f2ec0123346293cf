/*
 * Ties a suspending block to a DeferredImpl. The constructor turns the block into a continuation
 * with this object as both receiver and completion, and onStart later launches it, so the block's
 * outcome completes this deferred.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Keeps the block's continuation so that onStart can start it with startCancellable.
 */
final class ScopedCoroutine<T> extends DeferredImpl<T> {
    @NonNull
    private final Continuation<Unit> block;

    public ScopedCoroutine(
            @NonNull CoroutineContext parentContext,
            @NonNull BinaryFunction<? super ConfigProvider, ? super Continuation<? super T>, ? extends Object> block
    ) {
        super(parentContext, false);
        // createCoroutineUnintercepted only builds the continuation; the block does not run until
        // onStart.
        this.block = IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    protected void onStart() {
        CoroutineStarter.startCancellable(this.block, this);
    }
}
