package app.core;

import java.io.IOException;

/**
 * A {@link DataSink2} decorator which writes data to the given delegate and also sends it to the
 * given {@link WireLog} while that log is enabled.
 */
@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
@Deprecated
public class TeeLogWriter implements DataSink2 {

    private final DataSink2 delegate;
    private final WireLog logSink;
    private final String charsetName;

    /**
     * Constructor.
     *
     * @param delegate delegate
     * @param logSink  log sink
     */
    public TeeLogWriter(DataSink2 delegate, WireLog logSink) {
        this(delegate, logSink, null);
    }

    /**
     * Constructor.
     *
     * @param delegate    delegate
     * @param logSink     log sink
     * @param charsetName character set name, if null, a default charset is used
     */
    public TeeLogWriter(DataSink2 delegate, WireLog logSink, String charsetName) {
        this.delegate = delegate;
        this.logSink = logSink;
        // The name is resolved once here, but String.getBytes(String) only looks it up at write
        // time. An unknown name therefore surfaces as UnsupportedEncodingException, an
        // IOException, from writeBuffer or writeLine, not from this constructor.
        this.charsetName = charsetName == null ? CharsetDefaults.DEFAULT_CHARSET.name() : charsetName;
    }

    @Override
    public void write(byte[] b) throws IOException {
        // The delegate is written first, so if it throws, nothing reaches the log. Logged bytes
        // are always bytes the delegate accepted.
        delegate.write(b);
        if (logSink.isEnabled()) {
            logSink.output(b);
        }
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        delegate.write(b, off, len);
        if (logSink.isEnabled()) {
            logSink.output(b, off, len);
        }
    }

    @Override
    public void writeBuffer(CharBuffer2 buffer) throws IOException {
        delegate.writeBuffer(buffer);
        if (logSink.isEnabled()) {
            // Only the first length() chars of the backing array are used. The log copy gets its
            // own CRLF because only the delegate's writeBuffer ends its line.
            final String str = new String(buffer.buffer(), 0, buffer.length()) + "\r\n";
            logSink.output(str.getBytes(charsetName));
        }
    }

    @Override
    public void flush() throws IOException {
        // Flush and metrics go to the delegate only; the log sink is never flushed from here.
        delegate.flush();
    }

    @Override
    public SinkMetrics getMetrics() {
        return delegate.getMetrics();
    }

    @Override
    public void write(int b) throws IOException {
        delegate.write(b);
        if (logSink.isEnabled()) {
            logSink.output(b);
        }
    }

    @Override
    public void writeLine(String s) throws IOException {
        delegate.writeLine(s);
        if (logSink.isEnabled()) {
            // As in writeBuffer, the log copy carries a CRLF terminator of its own.
            final String str = s + "\r\n";
            logSink.output(str.getBytes(charsetName));
        }
    }

}
