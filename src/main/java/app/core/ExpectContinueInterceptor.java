/*
 * Request interceptor that adds an Expect: 100-continue header to requests that carry a body. It
 * skips requests that already have an Expect header, and requests where the protocol or settings
 * rule the header out.
 */
package app.core;

import java.io.IOException;

@ThreadingContract(threading=ThreadingPolicy.IMMUTABLE)
public class ExpectContinueInterceptor implements HttpRequestInterceptor {
    private final boolean expectContinueEnabled;

    @Deprecated
    public ExpectContinueInterceptor() {
        this(false);
    }

    public ExpectContinueInterceptor(boolean expectContinueEnabled) {
        super();
        this.expectContinueEnabled = expectContinueEnabled;
    }

    @Override
    public void process(HttpContext2 request, HttpContext context) throws HttpException, IOException {
        Args.notNull(request, "HTTP request");
        if(request.containsHeader("Expect")) {
            return;
        }

        if(!(request instanceof EntityEnclosingRequest)) {
            return;
        }

        ProtocolVersion ver = request.getRequestLine().getProtocolVersion();
        HttpEntity entity = ((EntityEnclosingRequest)request).getEntity();
        // Every check must pass. The entity must be present and its length not zero; an unknown
        // length of -1 still qualifies. The version must be above EXPECT_BASELINE. The per-request
        // expect-continue parameter must be true, and it falls back to the constructor flag when
        // absent.
        if(entity != null && entity.getContentLength() != 0L && !ver.lessEquals(HttpVersion.EXPECT_BASELINE) && request.getParams().getBoolean("http.protocol.expect-continue", this.expectContinueEnabled)) {
            request.addHeader("Expect", "100-continue");
        }
    }
}
