package app.core;

/**
 * A message body of the agent protocol: its size in bytes, read from bytes (save, save2) and
 * written to bytes (push). Numbers are little-endian.
 */
public interface DataBuffer {
    int size();

    /** Reads the fields from data at offset. */
    void save(byte[] data, int offset);

    /** Reads length bytes of data from offset into the body, starting at position. */
    void save2(byte[] data, int offset, int position, int length);

    /** Writes the fields into array at offset. */
    void push(byte[] array, int offset);
}
