/*
 * Reads 16-bit signed elements from a ByteBuffer-backed vector whose element size is 2 bytes.
 */
package app.core;

import java.nio.ByteBuffer;

public final class ShortVector extends BaseVector {

    public ShortVector __assign(int offset, ByteBuffer byteBuffer) {
        super.__reset(offset, 2, byteBuffer);
        return this;
    }

    public short get(int offset) {
        return this.bb.getShort(__element(offset));
    }

    public int getAsUnsigned(int offset) {
        // Masking with 0xffff turns the sign-extended short into its unsigned value. For example,
        // -1 becomes 65535.
        return get(offset) & 0xffff;
    }
}
