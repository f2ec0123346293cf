package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * A transfer request (SFTP type 0) and the agent's answer to a download request, little-endian:
 * [type:1][total size:8][file count:4][option:1][compression:1][file list]. The file list is CRLF lines
 * in the agent's code page (see ListParser). option 1 resumes files that exist with the same time;
 * compression 1 sends the file data deflated.
 */
public class TransferInfo implements DataBuffer {
    public byte type;
    public long totalSize;
    public int fileCount;
    public byte option;
    public byte compression = 1;
    public byte[] fileList;

    public void clear() {
        set((byte) 0, 0L, 0, (byte) 0, null);
        compression = 1;
    }

    public void set(byte type, long totalSize, int fileCount, byte option, byte[] fileList) {
        this.type = type;
        this.totalSize = totalSize;
        this.fileCount = fileCount;
        this.option = option;
        this.fileList = fileList;
    }

    @Override
    public int size() {
        return 15 + (fileList != null ? fileList.length : 0);
    }

    @Override
    public void save(byte[] data, int offset) {
        ByteBuffer b = ByteBuffer.wrap(data, offset, data.length - offset).order(ByteOrder.LITTLE_ENDIAN);
        type = b.get();
        totalSize = b.getLong();
        fileCount = b.getInt();
        option = b.get();
        compression = b.get();
        fileList = new byte[b.remaining()];
        b.get(fileList);
    }

    @Override
    public void save2(byte[] data, int offset, int position, int length) {
        save(data, offset);
    }

    @Override
    public void push(byte[] array, int offset) {
        ByteBuffer b = ByteBuffer.wrap(array, offset, size()).order(ByteOrder.LITTLE_ENDIAN);
        b.put(type).putLong(totalSize).putInt(fileCount).put(option).put(compression);
        if (fileList != null) {
            b.put(fileList);
        }
    }
}
