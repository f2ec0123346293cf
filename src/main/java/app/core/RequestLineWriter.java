/*
 * Writes a request's request line: the formatter first renders it into lineBuffer, then the sink
 * writes that buffer as one line.
 */
package app.core;

import java.io.IOException;

@Deprecated
public class RequestLineWriter extends MessageWriterBase<HttpContext2> {
    public RequestLineWriter(DataSink2 outbuf, LineFormatter2 lineFormatter, ParamStore params) {
        super(outbuf, lineFormatter, params);
    }

    @Override
    protected void writeRequest(HttpContext2 request) throws IOException {
        this.lineFormatter.formatRequestLine(this.lineBuffer, request.getRequestLine());
        this.sink.writeLine(this.lineBuffer);
    }
}
