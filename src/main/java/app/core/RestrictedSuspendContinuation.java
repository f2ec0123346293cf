/*
 * Continuation base whose context is always EmptyContext, for coroutines with restricted
 * suspension; the constructor enforces this when the continuation is created.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;
import kotlin.SinceKotlin;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

@SinceKotlin(version = "1.3")
public abstract class RestrictedSuspendContinuation extends BaseContinuationImpl {
    public RestrictedSuspendContinuation(@Nullable Continuation<Object> continuation) {
        super(continuation);
        // A null completion is accepted. A non-null one must have exactly the EmptyContext
        // instance, compared by reference, or construction throws IllegalArgumentException.
        if (continuation != null && continuation.getContext() != EmptyContext.INSTANCE) {
            throw new IllegalArgumentException("Coroutines with restricted suspension must have EmptyCoroutineContext".toString());
        }
    }

    @Override
    @NonNull
    public CoroutineContext getContext() {
        return EmptyContext.INSTANCE;
    }
}
