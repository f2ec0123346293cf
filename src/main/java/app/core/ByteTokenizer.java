package app.core;

import java.util.Arrays;

/**
 * The fields of a byte record between separator bytes, in order; the last field runs to the end.
 */
public class ByteTokenizer {
    private final byte[] data;
    private final byte separator;
    private int position;

    public ByteTokenizer(byte[] data, byte separator) {
        this.data = data;
        this.separator = separator;
    }

    public boolean hasNext() {
        return position < data.length;
    }

    public byte[] next() {
        int end = position;
        while (end < data.length && data[end] != separator) {
            end++;
        }
        byte[] field = Arrays.copyOfRange(data, position, end);
        position = end + 1;
        return field;
    }
}
