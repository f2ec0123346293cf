/*
 * Immutable snapshot of a count, a center point, a bounding Rect and a list of MonitorData.
 * Equality and hashing compare all five fields by value, and copyWith builds a replacement. The
 * componentN methods return the fields in declaration order for destructuring.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.graphics.Rect;

import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class MonitorInfo {
   private final int count;
   private final int centerX;
   private final int centerY;
   /**
    * Stored as passed, and Rect is mutable, so changing it after construction changes this
    * object's equals and hashCode.
    */
   private final @NonNull
   Rect bounds;
   /**
    * The list is also kept by reference, not copied.
    */
   private final @NonNull
   List<MonitorData> monitors;

   public MonitorInfo(int count, int centerX, int centerY, @NonNull Rect rect, @NonNull List<MonitorData> monitors) {
      Intrinsics.checkNotNullParameter(rect, "rect");
      Intrinsics.checkNotNullParameter(monitors, "monitors");
      this.count = count;
      this.centerX = centerX;
      this.centerY = centerY;
      this.bounds = rect;
      this.monitors = monitors;
   }

   /**
    * Each set bit in mask keeps the current field instead of the argument: 1 count, 2 centerX, 4
    * centerY, 8 bounds, 0x10 monitors. With mask 0x1E and count 5, only count becomes 5 and the
    * other four fields are kept.
    */
   public static MonitorInfo copyWithDefault(MonitorInfo info, int count, int centerX, int centerY, Rect rect, List monitors, int mask, Object marker) {
      return info.copyWith((mask & 1) != 0 ? info.count : count, (mask & 2) != 0 ? info.centerX : centerX, (mask & 4) != 0 ? info.centerY : centerY,
            (mask & 8) != 0 ? info.bounds : rect, (mask & 0x10) != 0 ? info.monitors : monitors);
   }

   public final int component1() {
      return this.count;
   }

   public final int component2() {
      return this.centerX;
   }

   public final int component3() {
      return this.centerY;
   }

   public final @NonNull
   Rect component4() {
      return this.bounds;
   }

   public final @NonNull
   List<MonitorData> component5() {
      return this.monitors;
   }

   @Override
   public boolean equals(@Nullable Object other) {
      if(this == other) {
         return true;
      }
      if(!(other instanceof MonitorInfo)) {
         return false;
      }
      MonitorInfo info = (MonitorInfo)other;
      if(this.count != info.count) {
         return false;
      }
      if(this.centerX != info.centerX) {
         return false;
      }
      if(this.centerY != info.centerY) {
         return false;
      }
      // Rect and List compare by content, so bounds and monitor lists that were built separately
      // but hold equal data still make two instances equal.
      if(!Intrinsics.areEqual(this.bounds, info.bounds)) {
         return false;
      }
      if(!Intrinsics.areEqual(this.monitors, info.monitors)) {
         return false;
      }
      return true;
   }

   public final @NonNull
   MonitorInfo copyWith(int count, int centerX, int centerY, @NonNull Rect rect, @NonNull List<MonitorData> monitors) {
      Intrinsics.checkNotNullParameter(rect, "rect");
      Intrinsics.checkNotNullParameter(monitors, "monitors");
      return new MonitorInfo(count, centerX, centerY, rect, monitors);
   }

   public final int getCenterX() {
      return this.centerX;
   }

   @Override
   public int hashCode() {
      // Uses a 31-multiplier chain in field order: count 1, centerX 2 and centerY 3 give
      // (1*31+2)*31+3 = 1026 before bounds and monitors are mixed in the same way. Int overflow
      // simply wraps.
      return (((this.count * 31 + this.centerX) * 31 + this.centerY) * 31 + this.bounds.hashCode()) * 31 + this.monitors.hashCode();
   }

   public final int getCenterY() {
      return this.centerY;
   }

   public final int getCount() {
      return this.count;
   }

   public final @NonNull
   List<MonitorData> getMonitors() {
      return this.monitors;
   }

   public final @NonNull
   Rect getBounds() {
      return this.bounds;
   }

   @Override
   public @NonNull
   String toString() {
      return "MonitorInfo(count="
         + this.count
         + ", cX="
         + this.centerX
         + ", cY="
         + this.centerY
         + ", rect="
         + this.bounds
         + ", monitors="
         + this.monitors
         + ')';
   }
}
