/*
 * Runnable that carries a delay in milliseconds and a Countable scheduler; getPriority returns the
 * scheduler's count(). The no-argument constructor uses a zero delay and TaskContexts.DEFAULT.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.jvm.JvmField;

@InternalApi
public abstract class ScheduledRunnable implements Runnable {
   @NonNull
   @JvmField
   public Countable scheduler;
   @JvmField
   public long delayMillis;

   public ScheduledRunnable() {
      this(0L, TaskContexts.DEFAULT);
   }

   public ScheduledRunnable(long delayMillis, @NonNull Countable scheduler) {
      this.delayMillis = delayMillis;
      this.scheduler = scheduler;
   }

   public final int getPriority() {
      return this.scheduler.count();
   }
}
