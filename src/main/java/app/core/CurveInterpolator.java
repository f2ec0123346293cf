/*
 * Two-stage vector quantizer for an ordered vector of floats. computeInverse removes a fixed
 * linear ramp, scales the rest, and codes it against two codebooks, writing each stage's index as
 * 6 bits. fillTable starts from the same ramp and reads the two stages back in the same order.
 */
package app.core;

public class CurveInterpolator extends VectorQuantizer {
    @Override 
    public final void computeInverse(float[] input, float[] quantized, int i, BitBuffer bitBuffer) {
        // The array has a fixed size of 20, so i must be between 2 and 20; the end-point lines
        // below read quantized[1] and quantized[i - 2].
        float[] weights = new float[20];
        for (int i2 = 0; i2 < i; i2++) {
            quantized[i2] = input[i2];
        }
        // End points have only one neighbour, so their weight is the inverse gap to it; equal
        // neighbouring values give an infinite float weight, not an exception.
        weights[0] = 1.0f / (quantized[1] - quantized[0]);
        weights[i - 1] = 1.0f / (quantized[i - 1] - quantized[i - 2]);
        // Weight each value by the inverse of its distance to the closer neighbour.
        for (int i3 = 1; i3 < i - 1; i3++) {
            float f2 = quantized[i3];
            float f3 = 1.0f / (f2 - quantized[i3 - 1]);
            float f4 = 1.0f / (quantized[i3 + 1] - f2);
            // Written as !(f3 > f4), so a tie or a NaN keeps f4.
            if (!(f3 > f4)) {
                f3 = f4;
            }
            weights[i3] = f3;
        }
        for (int i5 = 0; i5 < i; i5++) {
            // Subtracts the ramp 0.75 + 0.3125 * index that fillTable starts from; for example,
            // index 2 has 1.375 taken off.
            quantized[i5] = (float) (quantized[i5] - ((i5 * 0.3125d) + 0.75d));
        }
        int i6 = 0;
        for (int i7 = 0; i7 < i; i7++) {
            quantized[i7] = quantized[i7] * 256.0f;
        }
        int firstIndex = quantize(quantized, 0, Codebooks.firstStage, 64, i);
        for (int i8 = 0; i8 < i; i8++) {
            quantized[i8] = quantized[i8] * 2.0f;
        }
        bitBuffer.putBits(firstIndex, 6);
        bitBuffer.putBits(quantizeWeighted(quantized, 0, weights, 0, Codebooks.secondStage, 64, i), 6);
        for (int i9 = 0; i9 < i; i9++) {
            // 0.0019531 is about 1/512, which undoes the ×256 and ×2 scalings applied before the
            // two quantize calls.
            quantized[i9] = (float) (quantized[i9] * 0.0019531d);
        }
        // quantized ends up holding input minus the scaled-back values; i6 is only used by this
        // loop.
        while (i6 < i) {
            quantized[i6] = input[i6] - quantized[i6];
            i6++;
        }
    }

    @Override 
    public final void fillTable(float[] values, int i, BitBuffer bitBuffer) {
        for (int i2 = 0; i2 < i; i2++) {
            values[i2] = (i2 * 0.3125f) + 0.75f;
        }
        // The scales 0.0039062 (about 1/256) and 0.0019531 (about 1/512) match the ×256 and then
        // ×512 in computeInverse. The stages must be read in the order they were written.
        unquantize(values, Codebooks.firstStage, bitBuffer, 0.0039062f, i, 0);
        unquantize(values, Codebooks.secondStage, bitBuffer, 0.0019531f, i, 0);
    }
}
