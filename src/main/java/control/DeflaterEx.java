package control;

import java.util.zip.Deflater;

/**
 * The transfer channel's compressor: deflate(out) compresses the input given since the last
 * reset as one finished chunk.
 */
public class DeflaterEx extends Deflater {

    public DeflaterEx(int level, boolean nowrap) {
        super(level, nowrap);
    }

    @Override
    public int deflate(byte[] out) {
        finish();
        return super.deflate(out);
    }
}
