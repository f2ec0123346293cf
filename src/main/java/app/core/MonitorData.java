/*
 * Immutable record of one display's index, top-left position, size and primary flag. equals and
 * hashCode cover all six fields. componentN return them in constructor order for destructuring.
 * copy and copy$default build modified copies and leave the original unchanged.
 */
package app.core;

import androidx.annotation.NonNull;

public final class MonitorData {
   private final int index;
   private final int left;
   private final int top;
   private final int width;
   private final int height;
   private final boolean primary;

   public MonitorData(int index, int left, int top, int width, int height, boolean primary) {
      this.index = index;
      this.left = left;
      this.top = top;
      this.width = width;
      this.height = height;
      this.primary = primary;
   }

   /**
    * Each set bit of mask keeps that field from data instead of the passed argument: 1 is index, 2
    * left, 4 top, 8 width, 16 height and 32 primary. For example, mask 6 keeps left and top and
    * takes the other fields from the arguments. marker is unused.
    */
   public static MonitorData copy$default(MonitorData data, int index, int left, int top, int width, int height, boolean primary, int mask, Object marker) {
      if ((mask & 1) != 0) {
         index = data.index;
      }

      if ((mask & 2) != 0) {
         left = data.left;
      }

      if ((mask & 4) != 0) {
         top = data.top;
      }

      if ((mask & 8) != 0) {
         width = data.width;
      }

      if ((mask & 16) != 0) {
         height = data.height;
      }

      if ((mask & 32) != 0) {
         primary = data.primary;
      }

      return data.copy(index, left, top, width, height, primary);
   }

   /**
    * component1 to component6 follow constructor order: index, left, top, width, height, primary.
    */
   public final int component1() {
      return this.index;
   }

   public final int component2() {
      return this.left;
   }

   public final int component3() {
      return this.top;
   }

   public final int component4() {
      return this.width;
   }

   public final int component5() {
      return this.height;
   }

   public final boolean component6() {
      return this.primary;
   }

   @NonNull
   public final MonitorData copy(int index, int left, int top, int width, int height, boolean primary) {
      return new MonitorData(index, left, top, width, height, primary);
   }

   @Override
   @NonNull
   public String toString() {
      return "MonitorData(index=" + this.index + ", left=" + this.left + ", top=" + this.top + ", width=" + this.width + ", height=" + this.height + ", primary=" + this.primary + ')';
   }

   @Override
   public int hashCode() {
      // Folds the fields with multiplier 31 in int arithmetic, which wraps on overflow. For
      // example, index 1, left 0, top 0, width 1920, height 1080 and primary true give 30507751
      // before the flag is added and 30507752 after.
      int result = this.index;
      result = ((((result * 31 + this.left) * 31 + this.top) * 31 + this.width) * 31 + this.height) * 31;
      byte primaryFlag;
      if (this.primary) {
         primaryFlag = 1;
      } else {
         primaryFlag = 0;
      }

      // Adds 1 when primary is true and 0 otherwise.
      return result + (primaryFlag != 0 ? 1 : primaryFlag);
   }

   @Override
   public boolean equals(@Nullable Object other) {
      // Compares the fields in declaration order and stops at the first difference. Any object
      // that is not a MonitorData, including null, is unequal.
      if (this == other) {
         return true;
      } else {
         boolean sameType = other instanceof MonitorData;
         boolean result = false;
         if (!sameType) {
            return false;
         } else {
            MonitorData data = (MonitorData)other;
            if (this.index != data.index) {
               return false;
            } else if (this.left != data.left) {
               return false;
            } else if (this.top != data.top) {
               return false;
            } else if (this.width != data.width) {
               return false;
            } else if (this.height != data.height) {
               return false;
            } else {
               if (this.primary == data.primary) {
                  result = true;
               }

               return result;
            }
         }
      }
   }

   public final int getHeight() {
      return this.height;
   }

   public final int getIndex() {
      return this.index;
   }

   public final int getLeft() {
      return this.left;
   }

   public final boolean getPrimary() {
      return this.primary;
   }

   public final int getTop() {
      return this.top;
   }

   public final int getWidth() {
      return this.width;
   }
}
