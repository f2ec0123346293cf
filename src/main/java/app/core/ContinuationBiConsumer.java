/*
 * Turns a (result, error) callback pair into a single resumeWith call on a Kotlin Continuation. A
 * CompletionException is unwrapped so that the continuation sees the underlying cause. A null
 * result with a null error still resumes, with null as the value.
 */
package app.core;

import java.util.concurrent.CompletionException;
import java.util.function.BiFunction;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.JvmField;
import kotlin.ResultKt;

final class ContinuationBiConsumer<T> implements BiFunction<T, Throwable, Unit> {

    /**
     * Once this is null, resume does nothing; volatile makes a write from another thread visible
     * to resume.
     */
    @Nullable
    @JvmField
    public volatile Continuation<? super T> cont;

    public ContinuationBiConsumer(@Nullable Continuation<? super T> continuation) {
        this.cont = continuation;
    }

    @Override // java.util.function.BiFunction
    public Unit apply(T obj, Throwable th) {
        resume(obj, th);
        return Unit.INSTANCE;
    }

    public void resume(@Nullable T result, @Nullable Throwable error) {
        // Read once into a local so that the null check and the resume call use the same
        // reference.
        Continuation<? super T> continuation = this.cont;
        if (continuation == null) {
            return;
        }
        Object value;
        if (error == null) {
            value = result;
        } else {
            // unwrap the real failure from a CompletionException
            CompletionException completionException = error instanceof CompletionException ? (CompletionException) error : null;
            if (completionException != null) {
                Throwable cause = completionException.getCause();
                // Example: a CompletionException wrapping an IOException passes the IOException
                // on, but one with no cause is kept as it is.
                if (cause != null) {
                    error = cause;
                }
            }
            value = ResultKt.a(error);
        }
        continuation.resumeWith(KotlinResult.constructorImpl(value));
    }
}
