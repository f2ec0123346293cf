/*
 * Supplies the head-parsing step of its base reader for HTTP responses. It reads one line from the
 * session input buffer into a reusable character buffer, parses it as a status line with the
 * inherited line parser, and asks a status-line factory to create the response object. The
 * constructors differ only in how the factory and limits are supplied.
 */
package app.core;

import java.io.IOException;

public class HttpResponseReader extends BaseResponseHandler<HttpResponse> {

    private final StatusLineFactory responseFactory;
    private final CharBuffer2 buffer;

    /**
     * This constructor requires a non-null factory, which Args.notNull enforces.
     */
    @Deprecated
    public HttpResponseReader(SessionInputBuffer conn, LineParser sock, StatusLineFactory responseFactory, ParamStore params) {
        super(conn, sock, params);
        this.responseFactory = Args.notNull(responseFactory, "Response factory");
        // The 128-character buffer is reused by every parseHead call on this reader.
        this.buffer = new CharBuffer2(128);
    }

    public HttpResponseReader(SessionInputBuffer conn, LineParser sock, StatusLineFactory lineFactory, MessageConstraints config) {
        super(conn, sock, config);
        // A null factory falls back to DefaultStatusLineFactory.DEFAULT, so the shorter
        // constructors can pass null.
        this.responseFactory = lineFactory == null ? DefaultStatusLineFactory.DEFAULT : lineFactory;
        this.buffer = new CharBuffer2(128);
    }

    public HttpResponseReader(SessionInputBuffer conn, MessageConstraints config) {
        this(conn, null, null, config);
    }


    public HttpResponseReader(SessionInputBuffer conn) {
        this(conn, null, null, MessageConstraints.DEFAULT);
    }


    @Override
    protected HttpResponse parseHead(SessionInputBuffer conn) throws IOException, HttpException, ParseException {
        this.buffer.clear();
        final int i = conn.readLine(this.buffer);
        // A result of -1 means the stream ended before any line arrived, which is reported as a
        // missing response instead of a parse error.
        if (i == -1) {
            throw new NoHttpResponseException("The target server failed to respond");
        }
        // The cursor spans the whole line that was read, from offset 0 to its length.
        final ParserCursor cursor = new ParserCursor(0, this.buffer.length());
        final StatusLine statusline = lineParser.parseStatusLine(this.buffer, cursor);
        return this.responseFactory.createResponse(statusline, null);
    }
}
