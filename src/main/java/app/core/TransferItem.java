package app.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The header of one file on the transfer channel (SFTP type 4), little-endian: [state:4][entry:294]
 * [path:260][source:260][transfer id:40]. pathData is the folder below the receiver's root the file goes
 * to ("pics\2", empty for the root); targetData is the sender's full path of the file. Texts are in the
 * agent's code page.
 */
public class TransferItem implements DataBuffer {
    public int state;
    public FileEntry entry = new FileEntry();
    public byte[] pathData = new byte[260];
    public byte[] targetData = new byte[260];
    public byte[] transferId = new byte[40];

    public String getTargetPath() {
        return DialogUtil.decode(pathData, HostInfo.getEncoding());
    }

    public String getSourcePath() {
        return DialogUtil.decode(targetData, HostInfo.getEncoding());
    }

    public void clear() {
        state = 0;
        entry = new FileEntry();
        pathData = new byte[260];
        targetData = new byte[260];
        transferId = new byte[40];
    }

    @Override
    public int size() {
        return 4 + entry.size() + 260 + 260 + 40;
    }

    @Override
    public void save(byte[] data, int offset) {
        state = ByteBuffer.wrap(data, offset, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
        entry.save(data, offset + 4);
        int at = offset + 4 + entry.size();
        System.arraycopy(data, at, pathData, 0, 260);
        System.arraycopy(data, at + 260, targetData, 0, 260);
        System.arraycopy(data, at + 520, transferId, 0, 40);
    }

    @Override
    public void save2(byte[] data, int offset, int position, int length) {
        save(data, offset);
    }

    @Override
    public void push(byte[] array, int offset) {
        ByteBuffer.wrap(array, offset, 4).order(ByteOrder.LITTLE_ENDIAN).putInt(state);
        entry.push(array, offset + 4);
        int at = offset + 4 + entry.size();
        System.arraycopy(pathData, 0, array, at, 260);
        System.arraycopy(targetData, 0, array, at + 260, 260);
        System.arraycopy(transferId, 0, array, at + 520, 40);
    }
}
