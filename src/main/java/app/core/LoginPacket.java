package app.core;

/**
 * Body of a Windows logon frame (206): [status]; 0 the agent asks for a logon, 2 logon OK, 3 denied.
 */
public class LoginPacket implements DataBuffer {
    public byte status;

    @Override
    public int size() {
        return 1;
    }

    @Override
    public void save(byte[] buffer, int offset) {
        status = buffer[offset];
    }

    @Override
    public void save2(byte[] buffer, int offset, int position, int length) {
        status = buffer[offset];
    }

    @Override
    public void push(byte[] buffer, int offset) {
        buffer[offset] = status;
    }
}
