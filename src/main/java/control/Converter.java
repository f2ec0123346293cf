package control;

/**
 * Little-endian conversions between numbers and the byte arrays of the wire protocols.
 */
public class Converter {

    public static byte[] getBytesFromShortLE(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    public static byte[] getBytesFromIntLE(int value) {
        return new byte[]{(byte) value, (byte) (value >> 8), (byte) (value >> 16), (byte) (value >> 24)};
    }

    public static byte[] getBytesFromLongLE(long value) {
        byte[] bytes = new byte[8];
        for (int i = 0; i < 8; i++) {
            bytes[i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    public static short readShortLittleEndian(byte[] data) {
        return readShortLittleEndian(data, 0);
    }

    public static short readShortLittleEndian(byte[] data, int offset) {
        return (short) ((data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8);
    }

    /** The first two bytes as an unsigned value. */
    public static int read2BytesToIntLittleEndian(byte[] data) {
        return readShortLittleEndian(data, 0) & 0xFFFF;
    }

    public static int readIntLittleEndian(byte[] data) {
        return readIntLittleEndian(data, 0);
    }

    public static int readIntLittleEndian(byte[] data, int offset) {
        return (data[offset] & 0xFF) | (data[offset + 1] & 0xFF) << 8
                | (data[offset + 2] & 0xFF) << 16 | (data[offset + 3] & 0xFF) << 24;
    }

    public static long readLongLittleEndian(byte[] data, int offset) {
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | (data[offset + i] & 0xFF);
        }
        return value;
    }

    public static char getUnsignedChar(byte b) {
        return (char) (b & 0xFF);
    }
}
