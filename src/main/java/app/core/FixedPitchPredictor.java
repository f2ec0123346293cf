/*
 * Acts as a fixed pitch predictor. Both paths rebuild excitation by copying samples one pitch
 * period back, scaled by a gain capped at 0.99, and return the given pitch unchanged. Encoding
 * writes nothing to the bit buffer and ignores the target, filter and complexity arguments.
 * Decoding also reports the gain through the gains array.
 */
package app.core;

public class FixedPitchPredictor extends PitchPredictor {
   @Override
   public final int encode(float[] target, float[] signal, int signalOffset, float[] coeffs, float[] weightedCoeffs1, float[] weightedCoeffs2, float[] excitation, int excitationOffset, int pitch, int maxPitch, float pitchGain, int paramBits, int length, BitBuffer bits, float[] excitation2, int excitation2Offset, float[] response, int complexity) {
      // The cap keeps the repeated period from growing: a gain of 1.3 becomes 0.99, while zero or
      // negative gains pass through unchanged.
      float gain = pitchGain;
      if (pitchGain > 0.99F) {
         gain = 0.99F;
      }

      // Requires excitationOffset >= pitch. When pitch is shorter than length, later samples read
      // ones this loop just wrote: with pitch 40, sample offset+45 becomes gain times the new
      // sample offset+5.
      for(int i = 0; i < length; ++i) {
         int position = excitationOffset + i;
         excitation[position] = gain * excitation[position - pitch];
      }

      return pitch;
   }

   @Override
   public final int decode(float[] excitation, int excitationOffset, int pitch, float pitchGain, int length, float[] gains, BitBuffer bits, int lostCount, int subframeOffset, float lastPitchGain) {
      float gain = pitchGain;
      if (pitchGain > 0.99F) {
         gain = 0.99F;
      }

      for(int i = 0; i < length; ++i) {
         int position = excitationOffset + i;
         excitation[position] = gain * excitation[position - pitch];
      }

      // Only the middle slot carries the gain and the outer two are zeroed, so gains must hold at
      // least three entries.
      gains[2] = 0.0F;
      gains[0] = 0.0F;
      gains[1] = gain;
      return pitch;
   }
}
