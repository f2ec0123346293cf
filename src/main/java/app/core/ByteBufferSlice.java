/*
 * Holds a byte buffer with a start offset, and forces the offset to zero whenever the buffer is
 * null.
 */
package app.core;

import java.nio.ByteBuffer;

public class ByteBufferSlice {

    protected int offset;
    protected ByteBuffer buffer;

    public void reset() {
        setBuffer(0, null);
    }

    protected void setBuffer(int off, ByteBuffer buf) {
        buffer = buf;
        offset = buffer == null ? 0 : off;
    }
}
