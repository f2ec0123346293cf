/*
 * A coroutine whose isCancellation treats a ChildCancelledException as cancellation at once and,
 * for any other cause, returns what the inherited cancelImpl returns.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

final class CancellableWaiter<T> extends ScopedCoroutine<T> {
    public CancellableWaiter(@NonNull CoroutineContext context,
                             @NonNull Continuation<? super T> uCont) {
        super(context, uCont);
    }

    @Override
    public boolean isCancellation(@NonNull Throwable cause) {

        if(cause instanceof ChildCancelledException)
            return true;

        return cancelImpl(cause);
    }


}
