package app.core;

/**
 * Body of a code page frame (204): [type][data]; type 1 is the agent's answer with its code page.
 */
public class CodePageResponse implements DataBuffer {
    public byte type;
    public byte[] data;

    @Override
    public int size() {
        return 1 + (data != null ? data.length : 0);
    }

    @Override
    public void save(byte[] buffer, int offset) {
        save2(buffer, offset, 0, buffer.length - offset);
    }

    @Override
    public void save2(byte[] buffer, int offset, int position, int length) {
        type = buffer[offset];
        data = new byte[Math.max(0, length - 1)];
        System.arraycopy(buffer, offset + 1, data, 0, data.length);
    }

    @Override
    public void push(byte[] buffer, int offset) {
        buffer[offset] = type;
        if (data != null) {
            System.arraycopy(data, 0, buffer, offset + 1, data.length);
        }
    }
}
