package app.core;

/**
 * The size the agent reports for a file being deleted (explorer command 8): [high:4][low:4] little-endian.
 */
public class FileStatusInfo implements DataBuffer {
    public long high;
    public long low;

    @Override
    public int size() {
        return 8;
    }

    @Override
    public void save(byte[] data, int offset) {
        high = control.Converter.readIntLittleEndian(data, offset) & 0xFFFFFFFFL;
        low = control.Converter.readIntLittleEndian(data, offset + 4) & 0xFFFFFFFFL;
    }

    @Override
    public void save2(byte[] data, int offset, int position, int length) {
        save(data, offset);
    }

    @Override
    public void push(byte[] array, int offset) {
        System.arraycopy(control.Converter.getBytesFromIntLE((int) high), 0, array, offset, 4);
        System.arraycopy(control.Converter.getBytesFromIntLE((int) low), 0, array, offset + 4, 4);
    }
}
