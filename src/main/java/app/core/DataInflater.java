package app.core;

import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * zlib inflater of the explorer channels: the output buffer is set before inflate(), which returns
 * the number of bytes written to it.
 */
public class DataInflater extends Inflater {
    private byte[] output;
    private int outputOffset;
    private int outputLength;

    public void setOutput(byte[] buffer, int offset, int length) {
        output = buffer;
        outputOffset = offset;
        outputLength = length;
    }

    public int inflate() throws DataFormatException {
        return inflate(output, outputOffset, outputLength);
    }

    public void release() {
        end();
    }
}
