/*
 * Computes a value on first request and caches it. Reads take a lock-free fast path through the
 * volatile cachedValue. Callers synchronize and check again only while cachedValue still holds the
 * shared UNINITIALIZED_VALUE sentinel.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import java.io.Serializable;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function0;

/**
 * Thread-safe lazy value; the initializer runs at most once, under the lock.
 */
final class LazyImpl<T> implements LazyValue<T>, Serializable {
   @Nullable
   private Function0<? extends T> initializer;
   /**
    * Holds the sentinel until the initializer returns; it is volatile so the fast path sees a
    * value that another thread published.
    */
   @Nullable
   private volatile Object cachedValue;
   @NonNull
   private final Object lock;

   public LazyImpl(@NonNull Function0<? extends T> initializer, @Nullable Object lock) {
      Intrinsics.checkNotNullParameter(initializer, "initializer");
      this.initializer = initializer;
      this.cachedValue = SharedSingleton.UNINITIALIZED_VALUE;
      // A null lock makes the instance lock on itself.
      this.lock = lock == null ? this : lock;
   }

   private final Object asInitialized() {
      return new InitializedLazy<>(getValue());
   }

   @Override
   public T getValue() {
      Object value = cachedValue;
      SharedSingleton uninitialized = SharedSingleton.UNINITIALIZED_VALUE;
      if(value != uninitialized) {
         return (T) value;
      }

      Object result;
      synchronized(lock) {
         result = cachedValue;
         // The second check stops a thread that was waiting on the lock from running the
         // initializer again. If the initializer throws, the sentinel and initializer stay in
         // place, so a later call retries.
         if(result == uninitialized) {
            Function0<? extends T> init = this.initializer;
            Intrinsics.checkNotNull(init);
            result = init.invoke();
            cachedValue = result;
            // Dropping the initializer after success lets whatever it captured be
            // garbage-collected.
            this.initializer = null;
         }
      }
      return (T) result;
   }

   @Override
   public boolean isInitialized() {
      return cachedValue != SharedSingleton.UNINITIALIZED_VALUE;
   }

   @Override
   @NonNull
   public String toString() {
      // Checks isInitialized first, so toString never runs the initializer.
      return isInitialized() ? String.valueOf(getValue()) : "Lazy value not initialized yet.";
   }

   public LazyImpl(Function0 initializer, Object lock, int mask, DefaultConstructorMarker marker) {
      // Bit 2 of mask discards the given lock, so the instance locks on itself.
      this(initializer, (mask & 2) != 0 ? null : lock);
   }
}
