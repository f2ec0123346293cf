/*
 * Subclasses supply frame drawing from float arrays and indices, plus point transformation over an
 * offset and count using a BitBuffer.
 */
package app.core;

public abstract class GlRenderer {
    public abstract void drawFrame(float[] first, float[] second, float[] third, float[] fourth, int firstIndex, int secondIndex, float[] fifth, int thirdIndex, float[] sixth, BitBuffer bitBuffer, int fourthIndex);

    public abstract void transformPoints(float[] points, int offset, int count, BitBuffer bitBuffer);
}
