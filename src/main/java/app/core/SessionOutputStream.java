/*
 * Exposes a DataSink2 as an OutputStream, forwarding writes and flushes to it unchanged and
 * rejecting writes with IOException once closed.
 */
package app.core;

import java.io.IOException;
import java.io.OutputStream;

public class SessionOutputStream extends OutputStream {
    private final DataSink2 sink;
    private boolean closed = false;

    public SessionOutputStream(DataSink2 sink) {
        this.sink = Args.notNull(sink, "Session output buffer");
    }

    /**
     * Closing only flushes the sink and never closes it. A repeated close does nothing, and flush
     * still reaches the sink after close.
     */
    public void close() throws IOException {
        if (!this.closed) {
            this.closed = true;
            this.sink.flush();
        }
    }

    public void flush() throws IOException {
        this.sink.flush();
    }

    public void write(int b) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted write to closed stream.");
        } else {
            this.sink.write(b);
        }
    }

    public void write(byte[] b) throws IOException {
        this.write(b, 0, b.length);
    }

    public void write(byte[] b, int off, int len) throws IOException {
        if (this.closed) {
            throw new IOException("Attempted write to closed stream.");
        } else {
            this.sink.write(b, off, len);
        }
    }
}
