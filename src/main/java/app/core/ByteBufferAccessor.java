/*
 * Adapts a java.nio ByteBuffer to the ReadWriteBuffer interface and forces little-endian byte
 * order on construction. The relative put methods write at the buffer's position and advance it.
 * The get and set methods take an absolute index and leave the position as it was. The buffer is
 * held by reference, so the caller sees the order change and every position move.
 */
package app.core;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteBufferAccessor implements ReadWriteBuffer {
    private final ByteBuffer buffer;

    public ByteBufferAccessor(ByteBuffer byteBuffer) {
        buffer = byteBuffer;
        // Changes the order on the caller's buffer itself, and all multi-byte access below depends
        // on it: putInt(1) writes the bytes 01 00 00 00.
        byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    @Override
    public int limit() {
        return buffer.limit();
    }

    @Override
    public void setBytes(int pos, byte[] src, int srcPos, int len) {
        requestCapacity(pos + (len - srcPos));
        // Saves the position so that a bulk write at an absolute index does not move where the
        // next relative put lands.
        int oldPos = buffer.position();
        ((Buffer) buffer).position(pos);
        buffer.put(src, srcPos, len);
        ((Buffer) buffer).position(oldPos);
    }

    @Override
    public void putDouble(double value) {
        buffer.putDouble(value);
    }

    @Override
    public void putShort(short value) {
        buffer.putShort(value);
    }

    @Override
    public byte[] data() {
        // ByteBuffer.array() only works for buffers backed by an accessible array; it throws for
        // direct or read-only buffers.
        return buffer.array();
    }

    @Override
    public String getString(int pos, int len) {
        return Utf8.decodeUtf8(buffer, pos, len);
    }

    @Override
    public void setShort(int pos, short v) {
        requestCapacity(pos + 2);
        buffer.putShort(pos, v);
    }

    @Override
    public byte get(int pos) {
        return buffer.get(pos);
    }

    @Override
    public boolean getBoolean(int pos) {
        // Any nonzero byte reads as true, which matches the 1 and 0 that putBoolean writes.
        return get(pos) != 0;
    }

    @Override
    public double getDouble(int pos) {
        return buffer.getDouble(pos);
    }

    @Override
    public float getFloat(int pos) {
        return buffer.getFloat(pos);
    }

    @Override
    public int getInt(int pos) {
        return buffer.getInt(pos);
    }

    @Override
    public long getLong(int pos) {
        return buffer.getLong(pos);
    }

    @Override
    public short getShort(int pos) {
        return buffer.getShort(pos);
    }

    @Override
    public void putBoolean(boolean value) {
        buffer.put(value ? (byte) 1 : (byte) 0);
    }

    @Override
    public boolean requestCapacity(int index) {
        // Only reports whether the index is within the limit and never grows the buffer: with a
        // limit of 16, index 16 gives true and 17 gives false.
        return index <= buffer.limit();
    }

    @Override
    public void setByte(int pos, byte v) {
        requestCapacity(pos + 1);
        buffer.put(pos, v);
    }

    @Override
    public int writePosition() {
        return buffer.position();
    }

    @Override
    public void putFloat(float value) {
        buffer.putFloat(value);
    }

    @Override
    public void putInt(int value) {
        buffer.putInt(value);
    }

    @Override
    public void putBytes(byte[] src, int pos, int size) {
        buffer.put(src, pos, size);
    }

    @Override
    public void putByte(byte value) {
        buffer.put(value);
    }

    @Override
    public void putLong(long value) {
        buffer.putLong(value);
    }

    @Override
    public void setBoolean(int pos, boolean v) {
        setByte(pos, (v ? 1 : (byte) 0));
    }

    @Override
    public void setDouble(int pos, double v) {
        requestCapacity(pos + 8);
        buffer.putDouble(pos, v);
    }

    @Override
    public void setFloat(int pos, float v) {
        requestCapacity(pos + 4);
        buffer.putFloat(pos, v);
    }

    @Override
    public void setInt(int pos, int v) {
        requestCapacity(pos + 4);
        buffer.putInt(pos, v);
    }

    @Override
    public void setLong(int pos, long v) {
        requestCapacity(pos + 8);
        buffer.putLong(pos, v);
    }
}
