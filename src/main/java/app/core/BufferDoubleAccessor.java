/*
 * Writes 8-byte values at an indexed slot and reads them back as doubles through the inherited
 * offset mapping.
 */
package app.core;

import java.nio.ByteBuffer;

public final class BufferDoubleAccessor extends BufferAccessor {

    public BufferDoubleAccessor setDoubleAt(int index, ByteBuffer value) {
        putValue(index, 8, value);
        return this;
    }

    public double getDoubleAt(int index) {
        return data.getDouble(offset(index));
    }
}
