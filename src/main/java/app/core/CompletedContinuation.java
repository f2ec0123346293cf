package app.core;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class CompletedContinuation implements Continuation<Object> {
    @NonNull2
    public static final CompletedContinuation INSTANCE = new CompletedContinuation();

    private CompletedContinuation() {
    }

    @Override
    @NonNull2
    public CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete".toString());
    }

    @Override
    public void resumeWith(@NonNull2 Object result) {
        throw new IllegalStateException("This continuation is already complete".toString());
    }

    @Override
    @NonNull2
    public String toString() {
        return "This continuation is already complete";
    }
}
