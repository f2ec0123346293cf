/*
 * Reads booleans from a ByteBuffer-backed vector with one byte per element, and any nonzero byte
 * counts as true.
 */
package app.core;

import java.nio.ByteBuffer;

public final class BooleanVector extends BaseVector {

    public BooleanVector __assign(int offset, ByteBuffer byteBuffer) {
        super.__reset(offset, 1, byteBuffer);
        return this;
    }

    public boolean get(int offset) {
        return this.bb.get(__element(offset)) != 0;
    }
}
