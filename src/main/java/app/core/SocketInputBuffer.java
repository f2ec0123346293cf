/*
 * Buffers reads from a socket's input stream and records whether the most recent fill hit end of
 * stream. The constructor sizes the buffer and hands the stream and params to the superclass
 * through h. e() stores whether a fill returned -1, and b() reports that flag. isDataAvailable
 * makes one time-limited fill only when g() returns false.
 */
package app.core;

import java.io.IOException;
import java.net.Socket;

@Deprecated
public class SocketInputBuffer extends i1 implements ho0 {
    private final Socket socket;
    private boolean endOfStream;

    public SocketInputBuffer(Socket socket, int bufferSize, k91 params) throws IOException {
        xd.j(socket, "Socket");
        this.socket = socket;
        this.endOfStream = false;
        // A negative size falls back to the socket's receive buffer size, never below 1024 bytes
        if (bufferSize < 0) {
            bufferSize = socket.getReceiveBufferSize();
        }
        // Example: -1 with a 512-byte receive buffer becomes 512 and is then raised to 1024; 8192
        // stays 8192.
        bufferSize = bufferSize < 1024 ? 1024 : bufferSize;
        h(socket.getInputStream(), bufferSize, params);
    }

    @Override
    public boolean b() {
        return this.endOfStream;
    }

    @Override
    protected int e() throws IOException {
        int result = super.e();
        this.endOfStream = result == -1;
        return result;
    }

    @Override
    public boolean isDataAvailable(int timeout) throws IOException {
        boolean available = g();
        if (!available) {
            int soTimeout = this.socket.getSoTimeout();
            try {
                // A timeout of 0 sets no limit for socket reads, so e() may block indefinitely;
                // the finally block restores the caller's timeout even when the read throws.
                this.socket.setSoTimeout(timeout);
                e();
                available = g();
            } finally {
                this.socket.setSoTimeout(soTimeout);
            }
        }
        return available;
    }
}
