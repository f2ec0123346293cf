/*
 * Static concurrency helpers: an identity-based set, a call made under a lock, and turning on
 * remove-on-cancel for a scheduled executor through a Method looked up once by reflection when the
 * class initializes.
 */
package app.core;

import kotlin.jvm.functions.Function0;

import java.lang.reflect.Method;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.locks.ReentrantLock;
import androidx.annotation.NonNull;

public final class ConcurrencyUtil {

  /**
   * Null when the lookup fails, which makes setRemoveOnCancel return false.
   */
  @Nullable
  private static final Method removeOnCancelMethod = findRemoveOnCancelMethod();

  /**
   * Calling this empty method still forces class initialization, which performs the reflective
   * lookup.
   */
  public static void warmUp() {
    // no-op
  }

  @NonNull
  public static <E> Set<E> newIdentitySet(int initialCapacity) {
    // Members compare by reference, so two equal but distinct objects are both kept.
    return Collections.newSetFromMap(new IdentityHashMap<>(initialCapacity));
  }

  /**
   * Returns true only for a ScheduledThreadPoolExecutor when the method was found and the call
   * succeeded; any Throwable gives false.
   */
  public static final boolean setRemoveOnCancel(@NonNull Executor executor) {
    try {
      ScheduledThreadPoolExecutor ste = executor instanceof ScheduledThreadPoolExecutor ? (ScheduledThreadPoolExecutor) executor : null;
      if (ste == null) {
        return false;
      }
      if (removeOnCancelMethod == null) {
        return false;
      }
      removeOnCancelMethod.invoke(ste, true);
      return true;
    } catch (Throwable throwable) {
      // Ignore
      return false;
    }
  }

  public static final <T> T withLock(@NonNull ReentrantLock lock, @NonNull Function0<? extends T> action) {
    T result;
    lock.lock();

    try {
      result = action.invoke();
    } finally {
      // Unlock runs in finally, so an exception from action reaches the caller only after the lock
      // is released.
      lock.unlock();
    }

    return result;
  }

  @Nullable
  private static Method findRemoveOnCancelMethod() {
    try {
      return ScheduledThreadPoolExecutor.class.getMethod("setRemoveOnCancelPolicy", Boolean.TYPE);
    } catch (Throwable throwable) {
      return null;
    }
  }
}
