/*
 * decodeFrom hands its arguments to the inherited b and returns this for chaining; describe
 * returns Table.i of a(index), d and the held codec.
 */
package app.core;

import java.nio.ByteBuffer;

public final class PacketDecoder extends ei {

    private ac4 codec = ac4.d();

    public PacketDecoder decodeFrom(int offset, int size, ByteBuffer byteBuffer) {
        b(offset, size, byteBuffer);
        return this;
    }

    public String describe(int index) {
        return Table.i(a(index), this.d, this.codec);
    }
}
