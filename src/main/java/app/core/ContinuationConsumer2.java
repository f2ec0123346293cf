/*
 * Bridges a value callback into a coroutine continuation, resuming it once with the first value it
 * accepts.
 */
package app.core;

import androidx.annotation.NonNull;
import java.util.concurrent.atomic.AtomicBoolean;
import kotlin.jvm.internal.Intrinsics;
import kotlin.coroutines.Continuation;

final class ContinuationConsumer2<T> extends AtomicBoolean implements ValueConsumer<T> {
   @NonNull
   private final Continuation<T> continuation;

   public ContinuationConsumer2(@NonNull Continuation<? super T> continuation) {
      super(false);
      Intrinsics.checkNotNullParameter(continuation, "continuation");
      this.continuation = (Continuation<T>)continuation;
   }

   @Override
   public void accept(T t) {
      // The inherited AtomicBoolean flips from false to true only once, so later accept calls,
      // even concurrent ones, are ignored instead of resuming the continuation a second time.
      if (this.compareAndSet(false, true)) {
         Continuation<T> target = this.continuation;
         KotlinResult.Companion companion = KotlinResult.Companion;
         target.resumeWith(KotlinResult.success(t));
      }

   }

   @Override
   @NonNull
   public String toString() {
      return "ContinuationConsumer(resultAccepted = " + this.get() + ')';
   }
}
