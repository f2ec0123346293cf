/*
 * A single shared Kotlin Continuation that refuses all use: getContext and resumeWith both throw
 * IllegalStateException, and toString returns that same message.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

public final class CompletedContinuation implements Continuation<Object> {
    @NonNull
    public static final CompletedContinuation INSTANCE = new CompletedContinuation();

    /**
     * Private, so INSTANCE is the only object.
     */
    private CompletedContinuation() {
    }

    @Override
    @NonNull
    public CoroutineContext getContext() {
        throw new IllegalStateException("This continuation is already complete".toString());
    }

    @Override
    public void resumeWith(@NonNull Object result) {
        throw new IllegalStateException("This continuation is already complete".toString());
    }

    @Override
    @NonNull
    public String toString() {
        return "This continuation is already complete";
    }
}
