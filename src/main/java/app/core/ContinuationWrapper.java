/*
 * Wraps a Kotlin Continuation in a ContinuationConsumer2 and returns it as a ContinuationConsumer;
 * a null continuation throws before any wrapping.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;

public final class ContinuationWrapper {
    @NonNull
    public static final <T> ContinuationConsumer<T> wrap(@NonNull Continuation<? super T> continuation) {
        Intrinsics.checkNotNullParameter(continuation, "<this>");
        return new  ContinuationConsumer2<>(continuation);
    }
}
