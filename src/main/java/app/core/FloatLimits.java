/*
 * Exposes the Float limits and sizes as constants, repeats the five limits through getters on the
 * single INSTANCE, and adds empty static marker methods tagged @SinceKotlin. The float and int
 * fields are compile-time constants, so javac copies their values into the code that reads them.
 */
package app.core;

import androidx.annotation.NonNull;
import kotlin.SinceKotlin;

public final class FloatLimits {
   public static final float MIN_VALUE = Float.MIN_VALUE;
   public static final float MAX_VALUE = Float.MAX_VALUE;
   public static final float POSITIVE_INFINITY = Float.POSITIVE_INFINITY;
   public static final float NEGATIVE_INFINITY = Float.NEGATIVE_INFINITY;
   public static final float NaN = Float.NaN;
   /**
    * Four bytes and thirty-two bits, equal to Float.BYTES and Float.SIZE.
    */
   public static final int SIZE_BYTES = 4;
   public static final int SIZE_BITS = 32;
   @NonNull
   public static final FloatLimits INSTANCE = new FloatLimits();

   public final float getMinValue() {
      return MIN_VALUE;
   }

   public final float getMaxValue() {
      return MAX_VALUE;
   }

   public final float getPositiveInfinity() {
      return POSITIVE_INFINITY;
   }

   public final float getNegativeInfinity() {
      return NEGATIVE_INFINITY;
   }

   /**
    * NaN never equals itself, so test a value from getNaN with Float.isNaN, not with ==.
    */
   public final float getNaN() {
      return NaN;
   }

   /**
    * Each marker body is empty; a call does nothing, and only the annotation carries information.
    */
   @SinceKotlin(
           version = "1.4"
   )
   public static void maxValueMarker() {
   }

   @SinceKotlin(
           version = "1.4"
   )
   public static void minValueMarker() {
   }

   @SinceKotlin(
           version = "1.4"
   )
   public static void negativeInfinityMarker() {
   }

   @SinceKotlin(
           version = "1.4"
   )
   public static void nanMarker() {
   }

   @SinceKotlin(
           version = "1.4"
   )
   public static void positiveInfinityMarker() {
   }

   @SinceKotlin(
           version = "1.4"
   )
   public static void sizeBitsMarker() {
   }

   @SinceKotlin(
           version = "1.4"
   )
   public static void sizeBytesMarker() {
   }

   /**
    * The private constructor leaves INSTANCE as the only object of this class.
    */
   private FloatLimits() {
   }
}
