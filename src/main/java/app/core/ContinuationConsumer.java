/*
 * Adapts a coroutine continuation to a java.util.function.Consumer, resuming it with the first
 * accepted value wrapped as a success. The inherited AtomicBoolean starts false and flips to true
 * on that first accept, so later values are ignored.
 */
package app.core;

import androidx.annotation.NonNull;
import j$.util.function.Consumer$_CC;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import kotlin.jvm.internal.Intrinsics;

@RequiresApiLevel(24)
final class ContinuationConsumer<T> extends AtomicBoolean implements Consumer<T> {
    @NonNull
    private final CoroutineContinuation<T> continuation;

    public ContinuationConsumer(@NonNull CoroutineContinuation<? super T> continuation) {
        super(false);
        Intrinsics.checkNotNullParameter(continuation, "continuation");
        // Unchecked cast from a continuation of a supertype; accept only hands it values of type
        // T.
        this.continuation = (CoroutineContinuation<T>) continuation;
    }

    @Override // java.util.function.Consumer
    public void accept(T value) {
        // compareAndSet lets only the first caller resume the continuation, even when accept is
        // raced from several threads.
        if (compareAndSet(false, true)) {
            this.continuation.resumeWith(KotlinResult.success(value));
        }
    }

    public Consumer andThen(Consumer consumer) {
        return Consumer$_CC.$default$andThen(this, consumer);
    }

    @Override
    @NonNull
    public String toString() {
        // Reports whether a value has already been accepted.
        return "ContinuationConsumer(resultAccepted = " + get() + ')';
    }
}
