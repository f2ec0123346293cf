/*
 * Holds a single integer resource id as a constant in a nested class that can't be instantiated.
 */
package app.core;

public final class AppResources3 {
   private AppResources3() {
   }

   public static final class Ids {
      public static final int RESOURCE_ID;

      static {
         RESOURCE_ID = 2131296600;
      }

      private Ids() {
      }
   }
}
