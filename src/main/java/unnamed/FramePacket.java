package unnamed;

import app.core.DataBuffer;

/**
 * One video frame of a mobile target as received: the first length bytes of data.
 */
public class FramePacket implements DataBuffer {
    public byte[] data;
    public int length;

    @Override
    public int size() {
        return length;
    }

    @Override
    public void save(byte[] buffer, int offset) {
        save2(buffer, offset, 0, buffer.length - offset);
    }

    @Override
    public void save2(byte[] buffer, int offset, int position, int length) {
        data = new byte[position + length];
        System.arraycopy(buffer, offset, data, position, length);
        this.length = position + length;
    }

    @Override
    public void push(byte[] buffer, int offset) {
        System.arraycopy(data, 0, buffer, offset, length);
    }
}
