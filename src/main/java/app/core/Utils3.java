/*
 * Has no members, and the private constructor prevents creating instances.
 */
package app.core;

public final class Utils3 {
   private Utils3() {
   }
}
