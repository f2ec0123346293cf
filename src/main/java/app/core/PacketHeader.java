/*
 * Models a 9-byte packet header and writes it into a byte array: the type byte first, then the
 * bytes Converter returns for length, value and flags. Two helpers reverse an int's byte order and
 * widen an int to an unsigned long.
 */
package app.core;

import control.Converter;

public class PacketHeader implements DataBuffer {
    public short length;
    public byte type;
    public int value;
    public short flags;

    /**
     * Reverses the four bytes, so 0x11223344 becomes 0x44332211. The top byte is shifted with >>>
     * so a set sign bit doesn't fill the result with ones.
     */
    public int swapBytes(int input) {
        return ((input & 0xFF) << 24)  |    // Move bytes to the correct position
                ((input & 0xFF00) << 8)   |
                ((input & 0xFF0000) >> 8)  |
                ((input & 0xFF000000) >>> 24);
    }

    /**
     * Masking keeps only the low 32 bits, so -1 becomes 4294967295.
     */
    public long toUnsignedLong(int x) {
        return ((long) x) & 0xffffffffL;
    }

    @Override
    public void push(byte[] targetBuffer, int offset) {
        // The layout from offset is type at +0, length at +1..+2, value at +3..+6 and flags at
        // +7..+8. The target needs 9 free bytes from offset, which matches size().
        targetBuffer[offset] = this.type;
        System.arraycopy(Converter.getBytesFromShortLE(this.length), 0, targetBuffer, offset + 1, 2);
        System.arraycopy(Converter.getBytesFromIntLE(this.value), 0, targetBuffer, offset + 3, 4);
        System.arraycopy(Converter.getBytesFromShortLE(this.flags), 0, targetBuffer, offset + 7, 2);
    }

    @Override
    public void save(byte[] targetBuffer, int offset) {
    }

    @Override
    public void save2(byte[] targetBuffer, int offset, int count, int option) {
    }

    @Override
    public int size() {
        return 9;
    }
}
