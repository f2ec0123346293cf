/*
 * Offers one static encode that forwards the int to IntCodecSupport.encode. It can't be
 * instantiated.
 */
package app.core;

public final class IntCodec extends IntCodecBase {
   private IntCodec() {
   }

   @ApiMarker
   public static int encode(int i) {
      return IntCodecSupport.encode(i);
   }
}
