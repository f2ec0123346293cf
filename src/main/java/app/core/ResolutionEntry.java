package app.core;

/**
 * One resolution of the remote display: [width:2 LE][height:2 LE][colour bits:1].
 */
public class ResolutionEntry implements DataBuffer {
    public int width;
    public int height;
    public int colorBit;

    @Override
    public int size() {
        return 5;
    }

    @Override
    public void save(byte[] data, int offset) {
        width = (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8;
        height = (data[offset + 2] & 0xFF) | (data[offset + 3] & 0xFF) << 8;
        colorBit = data[offset + 4] & 0xFF;
    }

    @Override
    public void save2(byte[] data, int offset, int position, int length) {
        save(data, offset);
    }

    @Override
    public void push(byte[] array, int offset) {
        array[offset] = (byte) width;
        array[offset + 1] = (byte) (width >> 8);
        array[offset + 2] = (byte) height;
        array[offset + 3] = (byte) (height >> 8);
        array[offset + 4] = (byte) colorBit;
    }
}
