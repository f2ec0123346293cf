package decorder.model;

import app.core.DataBuffer;
import control.Converter;

/**
 * A rectangle of the remote screen: left, top, right, bottom, four little-endian ints.
 */
public class RemoteRect implements DataBuffer {
    public int left;
    public int top;
    public int right;
    public int bottom;

    public RemoteRect() {
    }

    public RemoteRect(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getWidth() {
        return right - left;
    }

    public int getHeight() {
        return bottom - top;
    }

    @Override
    public int size() {
        return 16;
    }

    @Override
    public void save(byte[] data, int offset) {
        left = Converter.readIntLittleEndian(data, offset);
        top = Converter.readIntLittleEndian(data, offset + 4);
        right = Converter.readIntLittleEndian(data, offset + 8);
        bottom = Converter.readIntLittleEndian(data, offset + 12);
    }

    @Override
    public void save2(byte[] data, int offset, int position, int length) {
        save(data, offset);
    }

    @Override
    public void push(byte[] array, int offset) {
        System.arraycopy(Converter.getBytesFromIntLE(left), 0, array, offset, 4);
        System.arraycopy(Converter.getBytesFromIntLE(top), 0, array, offset + 4, 4);
        System.arraycopy(Converter.getBytesFromIntLE(right), 0, array, offset + 8, 4);
        System.arraycopy(Converter.getBytesFromIntLE(bottom), 0, array, offset + 12, 4);
    }

    @Override
    public String toString() {
        return "RemoteRect(" + left + ", " + top + ", " + right + ", " + bottom + ")";
    }
}
