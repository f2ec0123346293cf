/*
 * Mutable float range whose set replaces both ends and whose reset sets both ends to zero.
 */
package app.core;

public class FloatRange2 extends MutableRange<Float> {
    public FloatRange2(Float start, Float end) {
        super(start, end);
    }

    @Override
    public void reset() {
        end = 0f;
        start = 0f;
    }

    @Override
    public void set(Float start, Float end) {
        this.start = start;
        this.end = end;
    }
}
