/*
 * Adds an "Expect: 100-continue" header to outgoing requests that carry a body. Each check returns
 * early, so the header is added only when none is present, the request has an entity whose length
 * is not zero, the protocol is newer than HTTP/1.0 and the request config allows it.
 */
package app.core;

import java.io.IOException;

@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
public class HttpExpectContinueInterceptor implements HttpRequestInterceptor {

    @Override
    public void process(final HttpContext2 request, final HttpContext context) throws HttpException, IOException {
        Args.notNull(request, "HTTP request");
        if (request.containsHeader("Expect")) {
            return;
        }
        if (!(request instanceof EntityEnclosingRequest)) {
            return;
        }
        final ProtocolVersion ver = request.getRequestLine().getProtocolVersion();
        final HttpEntity entity = ((EntityEnclosingRequest) request).getEntity();
        // An unknown length of -1 is not zero, so streamed bodies still get the header.
        if (entity == null || entity.getContentLength() == 0 || ver.lessEquals(HttpVersion.HTTP_1_0)) {
            return;
        }
        final HttpClientContext clientContext = HttpClientContext.adapt(context);
        final RequestConfig config = clientContext.getRequestConfig();
        if (!config.isExpectContinueEnabled()) {
            return;
        }
        request.addHeader("Expect", "100-continue");
    }

}
