/*
 * Has no members; its private constructor stops instantiation from other classes.
 */
package app.core;

public final class Helpers22 {
   private Helpers22() {
   }
}
