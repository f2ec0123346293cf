/*
 * Wraps a Throwable with a one-way handled flag that can be claimed atomically. The flag is a
 * volatile int driven by a field updater, so markHandled succeeds for at most one caller and
 * isHandled reports the current state.
 */
package app.core;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import kotlin.jvm.internal.DefaultConstructorMarker;
import androidx.annotation.NonNull;
import kotlin.jvm.JvmField;
import kotlin.jvm.Volatile;

public class CoroutineException {
   @NonNull
   private static final AtomicIntegerFieldUpdater HANDLED_UPDATER;
   @Volatile
   private volatile int _handled;
   @NonNull
   @JvmField
   public final Throwable cause;

   static {
      HANDLED_UPDATER = AtomicIntegerFieldUpdater.newUpdater(CoroutineException.class, "_handled");
   }

   public CoroutineException(@NonNull Throwable cause, boolean handled) {
      this.cause = cause;
      // The flag uses only two values: 1 when handled and 0 otherwise.
      int handledFlag;
      if (handled) {
         handledFlag = 1;
      } else {
         handledFlag = 0;
      }

      this._handled = handledFlag;
   }

   public CoroutineException(Throwable cause, boolean handled, int mask, DefaultConstructorMarker marker) {
      // When bit 2 of mask is set, handled was not supplied and defaults to false; marker is
      // ignored.
      this(cause, (mask & 2) != 0 ? false : handled);
   }

   public final boolean isHandled() {
      boolean handled;
      if (HANDLED_UPDATER.get(this) != 0) {
         handled = true;
      } else {
         handled = false;
      }

      return handled;
   }

   public final boolean markHandled() {
      // Compare-and-set from 0 to 1. The first call on an unhandled instance returns true, and
      // every later call returns false, because nothing here resets the flag.
      return HANDLED_UPDATER.compareAndSet(this, 0, 1);
   }

   @Override
   @NonNull
   public String toString() {
      return DebugHelper.describe(this) + '[' + this.cause + ']';
   }
}
