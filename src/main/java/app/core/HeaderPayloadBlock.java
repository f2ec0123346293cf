/*
 * One header byte followed by an optional raw payload. push writes the header and then any
 * payload. save reads the header and takes every remaining byte of the array as payload, while
 * save2 reads only length bytes from offset, header included.
 */
package app.core;

public class HeaderPayloadBlock implements DataBuffer {
    public byte header;
    public byte[] payload;

    @Override
    public void push(byte[] buffer, int offset) {
        buffer[offset] = this.header;
        int payloadOffset = offset + 1;
        byte[] payload = this.payload;
        // A null payload writes just the header byte, matching size's count of 1.
        if (payload != null) {
            System.arraycopy(payload, 0, buffer, payloadOffset, payload.length);
            int size = this.payload.length;
        }
    }

    @Override
    public void save(byte[] buffer, int offset) {
        int length = buffer.length;
        this.header = buffer[offset];
        int payloadOffset = offset + 1;
        // This equals buffer.length - offset - 1, the bytes after the header. For example, a 10-byte buffer
        // at offset 0 gives 9 payload bytes.
        int payloadLength = length - payloadOffset;
        // When no bytes follow the header, payload keeps whatever it held before rather than being
        // cleared.
        if (payloadLength > 0) {
            byte[] payload = new byte[payloadLength];
            this.payload = payload;
            System.arraycopy(buffer, payloadOffset, payload, 0, payload.length);
            int size2 = this.payload.length;
        }
    }

    @Override
    public void save2(byte[] buffer, int offset, int reserved, int length) {
        this.header = buffer[offset];
        int payloadOffset = offset + 1;
        // The header counts toward length, so length 5 gives a 4-byte payload and length 1 copies
        // nothing.
        int payloadLength = length - (payloadOffset - offset);
        if (payloadLength > 0) {
            byte[] payload = new byte[payloadLength];
            this.payload = payload;
            System.arraycopy(buffer, payloadOffset, payload, 0, payload.length);
            int size2 = this.payload.length;
        }
    }

    // One header byte followed by the payload.
    @Override
    public int size() {
        byte[] payload = this.payload;
        return (payload != null ? payload.length : 0) + 1;
    }
}
