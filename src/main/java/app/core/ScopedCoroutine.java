package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Keeps the block's continuation so that onStart can start it with startCancellable.
 */
final class ScopedCoroutine<T> extends DeferredImpl<T> {
    @NonNull2
    private final Continuation<Unit> block;

    public ScopedCoroutine(
            @NonNull2 CoroutineContext parentContext,
            @NonNull2 BinaryFunction<? super ConfigProvider, ? super Continuation<? super T>, ? extends Object> block
    ) {
        super(parentContext, false);
        this.block = IntrinsicsKt.createCoroutineUnintercepted(block, this, this);
    }

    @Override
    protected void onStart() {
        CoroutineStarter.startCancellable(this.block, this);
    }
}
