/*
 * Writes a type byte, a four-byte little-endian value and an optional payload into a caller's
 * buffer; save and save2 do nothing.
 */
package app.core;

import control.Converter;

public class TaggedPayloadWriter  implements DataBuffer{
    public byte type;
    public int value;
    public byte [] payload;

    @Override
    public int size() {
        // A 3-byte payload gives 8, while a null or one-byte payload gives 6.
        return (payload != null && payload.length > 1) ? 5 + payload.length : 6;
    }

    @Override
    public void save(byte[] buf, int start) {
    }
    @Override
    public void save2(byte[] buf, int start, int len, int limit) {
    }
    @Override
    public void push(byte [] buf, int start) {
        buf[start] = type;
        // The pre-increment moves start past the type byte before the four value bytes are copied.
        System.arraycopy(Converter.getBytesFromIntLE(value), 0, buf, ++start, 4);
        start += 4;

        if (payload != null)
            System.arraycopy(payload, 0, buf, start, payload.length);
    }
}
