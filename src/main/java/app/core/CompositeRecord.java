/*
 * Fixed-layout record that push writes into a byte array and save reads back from one: two flag
 * bytes, a 16-bit length, then the head's bytes and the tail's bytes back to back. size gives the
 * full span, 4 + head + tail.
 */
package app.core;

import control.Converter;

public class CompositeRecord implements DataBuffer {

    public static final int VALUE_1 = 1;
    public static final int VALUE_256 = 256;
    public static final int VALUE_512 = 512;
    public static final int VALUE_2 = 2;
    public static final int VALUE_256_ALT = 256;
    public static final int VALUE_512_ALT = 512;
    public static final int VALUE_4 = 4;
    public short flagA;
    public short flagB;
    public int length;
    public ResponseHeader head = new ResponseHeader();
    public ResponseBody tail = new ResponseBody();

    // Four leading bytes: two flag bytes and a little-endian 16-bit length.
    @Override
    public void push(byte[] buffer, int offset) {
        // Only the low 8 bits of each flag are written.
        buffer[offset] = (byte) this.flagA;
        buffer[offset + 1] = (byte) this.flagB;
        System.arraycopy(Converter.getBytesFromShortLE((short) this.length), 0, buffer, offset + 2, 2);
        int headOffset = offset + 4;
        this.head.push(buffer, headOffset);
        // The tail starts right after however many bytes the head reports.
        int size = headOffset + this.head.size();
        this.tail.push(buffer, size);
        this.tail.size();
    }

    @Override
    public void save(byte[] buffer, int offset) {
        this.flagA = (short) (buffer[offset] & 255);
        this.flagB = (short) (buffer[offset + 1] & 255);
        // Masking with 65535 keeps the low 16 bits, so a value read as a negative short such as -1
        // becomes 65535.
        this.length = 65535 & Converter.readShortLittleEndian(buffer, offset + 2);
        int headOffset = offset + 4;
        this.head.save(buffer, headOffset);
        int size = headOffset + this.head.size();
        this.tail.save(buffer, size);
        this.tail.size();
    }

    @Override
    public void save2(byte[] buffer, int offset, int reserved, int length) {

    }


    @Override
    public int size() {
        // For example, a 10-byte head and a 6-byte tail give 20.
        return this.head.size() + 4 + this.tail.size();
    }
}
