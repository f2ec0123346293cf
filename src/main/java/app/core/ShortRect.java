/*
 * Rectangle with four int edges, read in bulk from a byte buffer in which each edge takes two
 * bytes; width, height and area are edge differences.
 */
package app.core;

import control.Converter;

public class ShortRect {
    /**
     * Eight bytes per rectangle, four edges of two bytes each, which matches the four offset steps
     * in readArray.
     */
    public static final int SIZE = 2 * 4;

    public int left;
    public int top;
    public int right;
    public int bottom;

    public ShortRect() {
    }

    public ShortRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int height() {
        return (bottom - top);
    }

    public int width() {
        return (right - left);
    }

    /**
     * Edge order is not enforced. For example, left 10, right 40, top 20 and bottom 60 give width
     * 30, height 40 and area 1200.
     */
    public int area() {
        return (height() * width());
    }

    public static ShortRect[] readArray(byte[] data, int offset, int len) {
        ShortRect rectArray[] = new ShortRect[len];
        for (int k = 0; k < len; k++) {
            short left = Converter.readShortLittleEndian(data, offset);
            offset += 2;
            short top = Converter.readShortLittleEndian(data, offset);
            offset += 2;
            short right = Converter.readShortLittleEndian(data, offset);
            offset += 2;
            short bottom = Converter.readShortLittleEndian(data, offset);
            offset += 2;
            rectArray[k] = new ShortRect(left, top, right, bottom);
        }
        return rectArray;
    }
}
