/*
 * Maps one float input to an interpolated float output.
 */
package app.core;

public interface Interpolator2 {
    float getInterpolation(float input);
}
