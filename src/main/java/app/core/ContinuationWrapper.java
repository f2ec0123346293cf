package app.core;

import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;

public final class ContinuationWrapper {
    @NonNull2
    public static final <T> ContinuationConsumer<T> wrap(@NonNull2 Continuation<? super T> continuation) {
        // A null continuation is rejected immediately, and every call returns a new wrapper.
        Intrinsics.checkNotNullParameter(continuation, "<this>");
        return new  ContinuationConsumer2<>(continuation);
    }
}
