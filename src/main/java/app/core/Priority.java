/*
 * Defines three priority levels and converts them to and from the integers 0, 1 and 2, using an
 * instance getter and a static factory that delegates to the companion.
 */
package app.core;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public enum Priority {
   LOW,
   MEDIUM,
   HIGH;

   @NotNull
   public static final Priority.Companion Companion = new Priority.Companion((DefaultConstructorMarker)null);

   public final int getLevelValue() {
      // The default of 1 serves MEDIUM, whose branch breaks without assigning a value.
      int level = 1;
      switch (this) {
         case LOW:
            level = 0;
            break;
         case MEDIUM:
            break;
         case HIGH:
            level = 2;
            break;
         default:
            throw new NoWhenBranchMatchedException();
      }
      return level;
   }

   @JvmStatic
   @NotNull
   public static final Priority fromLevel(int value) {
      return Companion.fromLevel(value);
   }

   public static final class Companion {
      // 0 -> LOW, 1 -> MEDIUM, anything else -> HIGH.
      @JvmStatic
      @NotNull
      public final Priority fromLevel(int value) {
         // The round trip holds for all three levels: HIGH gives 2, and 2 maps back to HIGH, as
         // would 7 or -1.
         return value != 0 ? value != 1 ? Priority.HIGH : Priority.MEDIUM : Priority.LOW;
      }

      private Companion() {
      }

      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
