package app.core;

/**
 * Body of a file transfer frame (203 SFTP, 209 data): [type][data]. Types: 0 request, 1 confirm,
 * 2 reject, 4 file header, 5 start position, 6 next, 7 data, 200 check.
 */
public class SftpPacket implements DataBuffer {
    public byte type;
    public byte[] data;

    /** Sets the type and the body written from content. */
    public void setContent(int type, DataBuffer content) {
        this.type = (byte) type;
        data = new byte[content.size()];
        content.push(data, 0);
    }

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
