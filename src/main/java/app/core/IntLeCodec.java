/*
 * Holds one int, 8000 by default, and moves it to and from a fixed 4-byte little-endian slot
 * through the DataBuffer methods; save2 ignores its input.
 */
package app.core;

import control.Converter;

public class IntLeCodec implements DataBuffer {
    public int sampleRate = 8000;

    @Override
    public int size() {
        return 4;
    }

    @Override
    public void push(byte[] bArr, int i) {
        // Writes bytes i to i+3, so bArr needs at least i+4 bytes.
        System.arraycopy(Converter.getBytesFromIntLE(this.sampleRate), 0, bArr, i, 4);
    }

    @Override
    public void save(byte[] bArr, int i) {
        this.sampleRate = Converter.readIntLittleEndian(bArr, i);
    }

    @Override
    public void save2(byte[] bArr, int i, int i2, int i3) {
    }

    public void setSampleRate(int i) {
        this.sampleRate = i;
    }
}
