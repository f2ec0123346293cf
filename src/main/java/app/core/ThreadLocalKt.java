/*
 * Ties a ThreadLocal to a coroutine context: asContextElement pairs it with a value in a
 * ThreadLocalElement, while ensurePresent and isPresent look in a continuation's context for the
 * entry keyed by ThreadLocalKey for that ThreadLocal.
 */
package app.core;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import androidx.annotation.NonNull;

public final class ThreadLocalKt {
  @NonNull
  public static final <T> ThreadContextElement<T> asContextElement(@NonNull ThreadLocal<T> threadLocal, T value) {
    return new ThreadLocalElement<>(value, threadLocal);
  }

  // Default-argument entry point: bit 0 of mask takes the thread-local's current value
  public static ThreadContextElement asContextElement$default(ThreadLocal threadLocal, Object value, int mask, Object marker) {
    return asContextElement(threadLocal, (mask & 1) != 0 ? threadLocal.get() : value);
  }

  @Nullable
  public static final Object ensurePresent(@NonNull ThreadLocal<?> threadLocal, @NonNull Continuation<? super Unit> continuation) {
    // When the entry is absent this throws IllegalStateException naming the thread-local and the
    // context; otherwise it returns Unit.
    if (continuation.getContext().get(new ThreadLocalKey(threadLocal)) == null) {
      String message = "ThreadLocal " + threadLocal + " is missing from context " + continuation.getContext();
      throw new IllegalStateException(message.toString());
    }
    return Unit.INSTANCE;
  }

  @Nullable
  public static final Object isPresent(@NonNull ThreadLocal<?> threadLocal, @NonNull Continuation<? super Boolean> continuation) {
    return Boxing.boxBoolean(continuation.getContext().get(new ThreadLocalKey(threadLocal)) != null);
  }
}
