/*
 * Decodes Speex packets into 16-bit PCM through a chosen band-mode decoder. init must run first:
 * it selects the mode, sets channel count and frame size, and sizes the output buffers.
 * processPacket loads packet bytes into jitterBuffer, or passes null to decode without bitstream
 * data. processFrame then decodes into floatOutput, clamps and rounds the samples, and appends
 * them to shortOutput at outputCount. readBytes or readShorts drain that output and reset
 * outputCount to zero.
 */
package app.core;

import java.io.StreamCorruptedException;

public class SpeexDecoder {
    public static final String VERSION = "Java Speex Decoder v0.9.7 ($Revision: 1.4 $)";
    private float[] floatOutput;
    private short[] shortOutput;
    /**
     * Number of decoded samples waiting in shortOutput; processFrame adds to it, and the read
     * methods reset it to zero.
     */
    private int outputCount;
    private DecoderMode decoder;
    /**
     * Per-channel sample count reported by the decoder; it sets how many samples each processFrame
     * produces, apart from the frameSize passed to init.
     */
    private int frameSize2;
    private BitBuffer jitterBuffer = new BitBuffer();
    private int frameSize = 0;
    private int channels = 0;

    public int getChannels() {
        return this.channels;
    }

    /**
     * Writes each sample as two little-endian bytes, so 0x1234 becomes 0x34 then 0x12. It returns
     * the byte count, twice the sample count: 160 waiting samples give 320 bytes.
     */
    public int readBytes(byte[] bArr, int i) {
        int i2 = this.outputCount;
        if (i2 <= 0) {
            return i2;
        }
        for (int i3 = 0; i3 < this.outputCount; i3++) {
            short s = this.shortOutput[i3];
            bArr[i + (i3 << 1)] = (byte) (s & 255);
            bArr[i + (i3 << 1) + 1] = (byte) ((s >> 8) & 255);
        }
        i2 = this.outputCount * 2;
        this.outputCount = 0;
        return i2;
    }

    /**
     * Returns the sample count copied, not a byte count; sArr needs room for outputCount samples
     * from offset i.
     */
    public int readShorts(short[] sArr, int i) {
        int i2 = this.outputCount;
        if (i2 <= 0) {
            return i2;
        }
        System.arraycopy(this.shortOutput, 0, sArr, i, i2);
        i2 = this.outputCount;
        this.outputCount = 0;
        return i2;
    }

    public int getAvailableBytes() {
        return this.outputCount * 2;
    }

    public int getFrameSize() {
        return this.frameSize;
    }

    /**
     * Mode 0 is narrowband, 1 wideband and 2 ultra-wideband; any other value returns false and
     * allocates nothing.
     */
    public boolean init(int i, int i2, int i3, boolean z) {
        if (i == 0) {
            NarrowbandDecoder narrowbandDecoder = new NarrowbandDecoder();
            this.decoder = narrowbandDecoder;
            narrowbandDecoder.initNarrowband();
        } else if (i == 1) {
            WidebandDecoder widebandDecoder = new WidebandDecoder();
            this.decoder = widebandDecoder;
            widebandDecoder.initWideband();
        } else if (i != 2) {
            return false;
        } else {
            WidebandDecoder widebandDecoder = new WidebandDecoder();
            this.decoder = widebandDecoder;
            widebandDecoder.initUltraWideband();
        }
        this.decoder.setVbr(z);
        this.frameSize2 = this.decoder.getFrameSize();
        this.frameSize = i2;
        this.channels = i3;
        // Buffers hold frameSize × 2 × channels samples; for example frameSize 160 and one channel
        // gives 320.
        i = (i2 * 2) * i3;
        this.floatOutput = new float[i];
        this.shortOutput = new short[i];
        this.outputCount = 0;
        this.jitterBuffer.allocate();
        return true;
    }

    public void processFrame(boolean z) throws StreamCorruptedException {
        if (z) {
            this.decoder.decode(null, this.floatOutput);
        } else {
            this.decoder.decode(this.jitterBuffer, this.floatOutput);
        }
        // The decoder's post-processing step runs only when there are two channels.
        if (this.channels == 2) {
            this.decoder.postProcess(this.floatOutput, this.frameSize2);
        }
        // Clamp to the 16-bit PCM range
        for (int i = 0; i < this.frameSize2 * this.channels; i++) {
            if (this.floatOutput[i] > 32767.0f) {
                this.floatOutput[i] = 32767.0f;
            } else if (this.floatOutput[i] < -32768.0f) {
                this.floatOutput[i] = -32768.0f;
            }
        }
        int i2 = 0;
        while (i2 < this.frameSize2 * this.channels) {
            short[] sArr = this.shortOutput;
            int i3 = this.outputCount;
            float sample = this.floatOutput[i2];
            // Round to the nearest integer sample
            sArr[i3] = (short) (int) (sample > 0.0f ? sample + 0.5 : sample - 0.5);
            i2++;
            this.outputCount++;
        }
    }

    public void processPacket(byte[] bArr, int i, int i2) throws StreamCorruptedException {
        boolean z;
        // A null array decodes the next frame with no packet data; offset and length are then
        // ignored.
        if (bArr == null) {
            z = true;
        } else {
            this.jitterBuffer.setData(bArr, i, i2);
            z = false;
        }
        processFrame(z);
    }
}
