package app.core;

/**
 * Body of a remote explorer frame (201): [command][result][data]. The command is 0 LIST, 1 CWD,
 * 2 CDUP, 3 MKD, 4 RMD, 5 RNAME, 6 RETR, 7 STOR, ...; the result is the reply code of the command.
 */
public class CommandPacket implements DataBuffer {
    public byte command;
    public byte result;
    public byte[] data;

    @Override
    public int size() {
        return 2 + (data != null ? data.length : 0);
    }

    @Override
    public void save(byte[] buffer, int offset) {
        save2(buffer, offset, 0, buffer.length - offset);
    }

    @Override
    public void save2(byte[] buffer, int offset, int position, int length) {
        command = buffer[offset];
        result = buffer[offset + 1];
        data = new byte[Math.max(0, length - 2)];
        System.arraycopy(buffer, offset + 2, data, 0, data.length);
    }

    @Override
    public void push(byte[] buffer, int offset) {
        buffer[offset] = command;
        buffer[offset + 1] = result;
        if (data != null) {
            System.arraycopy(data, 0, buffer, offset + 2, data.length);
        }
    }
}
