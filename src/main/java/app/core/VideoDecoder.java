/*
 * Declares decoder operations: init with a frame size and optional output surface, start, stop,
 * release, frame decoding and a decoding-state query.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Surface;

public interface VideoDecoder {
   void decodeFrame(@NonNull byte[] encodeFrame, int inputCount);

   boolean isDecoding();

   void initDecoder(int width, int height, @Nullable Surface surface);

   void release();

   void start();

   void stop();

   public static final class Defaults {
      /**
       * Applies default arguments: bit 4 of mask sets surface to null before delegating, and a
       * non-null marker is refused as a super call.
       */
      public static void initDecoder(VideoDecoder decoder, int width, int height, Surface surface, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: initDecoder");
         } else {
            if ((mask & 4) != 0) {
               surface = null;
            }

            decoder.initDecoder(width, height, surface);
         }
      }
   }
}
