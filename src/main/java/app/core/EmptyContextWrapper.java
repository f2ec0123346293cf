/*
 * Acts as a coroutine exception handler that forwards every context operation and handleException
 * to the single DefaultExceptionHandler.INSTANCE. Folding, key lookup, minusKey and plus therefore
 * behave exactly as that instance does. Equality is widened so that a wrapper equals any other
 * wrapper and any DefaultExceptionHandler. hashCode returns that instance's hash so objects that
 * compare equal also hash alike.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import kotlin.coroutines.CoroutineContext;

public final class EmptyContextWrapper implements CoroutineExceptionHandler {
    private final DefaultExceptionHandler delegate = DefaultExceptionHandler.INSTANCE;

    @Override
    public <R> R fold(R r, @NonNull BinaryFunction<? super R, ? super CoroutineContext.Element, ? extends R> operation) {
        return this.delegate.fold(r, operation);
    }

    @Override
    @Nullable
    public <E extends CoroutineContext.Element> E get(@NonNull CoroutineContext.Key<E> key) {
        return this.delegate.get(key);
    }

    @Override
    @NonNull
    public CoroutineContext.Key<?> getKey() {
        return this.delegate.getKey();
    }

    @Override
    @NonNull
    public CoroutineContext minusKey(@NonNull CoroutineContext.Key<?> key) {
        return this.delegate.minusKey(key);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // Any two wrappers are equal, since they all delegate to the same instance.
        return other instanceof EmptyContextWrapper ? true : other instanceof DefaultExceptionHandler;
    }

    @Override
    public int hashCode() {
        return DefaultExceptionHandler.INSTANCE.hashCode();
    }

    @Override
    @NonNull
    public CoroutineContext plus(@NonNull CoroutineContext context) {
        return this.delegate.plus(context);
    }

    @Override // app.core.CoroutineExceptionHandler
    public void handleException(@NonNull CoroutineContext context, @NonNull Throwable exception) throws HandlerException {
        this.delegate.handleException(context, exception);
    }
}
