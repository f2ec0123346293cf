/*
 * Makes an HTTP entity readable more than once. The constructor keeps the wrapped entity untouched
 * when it is already repeatable and reports a known length; otherwise it copies the whole body
 * into a byte array. Every override serves from that array when present and otherwise delegates to
 * the wrapped entity.
 */
package app.core;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class BufferedHttpEntity
        extends HttpEntityWrapper {
    private final byte[] bufferedContent;

    public BufferedHttpEntity(HttpEntity entity) throws IOException {
        super(entity);
        // A negative length means the length is unknown, so a repeatable entity of unknown length
        // is still copied.
        if (entity.isRepeatable() && entity.getContentLength() >= 0) {
            this.bufferedContent = null;
            return;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        entity.writeTo(stream);
        stream.flush();
        this.bufferedContent = stream.toByteArray();
    }

    @Override
    public InputStream getContent() throws IOException {
        byte[] content = this.bufferedContent;
        return content != null ? new ByteArrayInputStream(content) : super.getContent();
    }

    @Override
    public long getContentLength() {
        byte[] content = this.bufferedContent;
        return content != null ? ((long)content.length) : super.getContentLength();
    }

    @Override
    public boolean isChunked() {
        return this.bufferedContent == null ? super.isChunked() : false;
    }

    @Override
    public boolean isRepeatable() {
        // Always true: either the wrapped entity was repeatable to begin with or its bytes are
        // held here.
        return true;
    }

    @Override
    public boolean isStreaming() {
        return this.bufferedContent == null ? super.isStreaming() : false;
    }

    @Override
    public void writeTo(OutputStream stream) throws IOException {
        Args.notNull(stream, "Output stream");
        byte[] content = this.bufferedContent;
        if (content != null) {
            stream.write(content);
        } else {
            super.writeTo(stream);
        }
    }
}
