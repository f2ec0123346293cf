package app.core;

public class BoundsRect {
    public int right;
    public int top;
    public int bottom;
    public int left;

    public int width() {
        return right - left;
    }

    public int height() {
        return bottom - top;
    }
}
