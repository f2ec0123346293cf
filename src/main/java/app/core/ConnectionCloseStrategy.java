package app.core;

import java.io.IOException;

/**
 * Sets the "Connection: Close" header on responses whose connection should not be kept open.
 */
@ThreadingContract(threading = ThreadingPolicy.IMMUTABLE)
public class ConnectionCloseStrategy implements HttpResponseInterceptor {

    @Override
    public void process(final HttpResponse response,
                        final HttpContext httpContext) throws HttpProcessingException, IOException {
        Args.checkNotNull(response, "HTTP response");

        final CoreContext context = CoreContext.adapt(httpContext);

        final int status = response.getStatusLine().getStatusCode();
        // These statuses always force Close and override any Connection value set earlier. The
        // later request-based checks are skipped.
        if (status == 400 || status == 408 || status == 411 || status == 413 || status == 414 || status == 503 || status == 501) {
            response.setHeader("Connection", "Close");
            return;
        }

        final Header explicit = response.getFirstHeader("Connection");
        // An existing Close header, in any letter case, is left as it is, and the later checks are
        // skipped.
        if (explicit != null && "Close".equalsIgnoreCase(explicit.getValue())) {
            // Connection persistence explicitly disabled
            return;
        }

        // Drop the connection if the response contains an entity
        // without a content length, unless it is chunked on a newer protocol version
        final HttpEntity entity = response.getEntity();
        if (entity != null) {
            final ProtocolVersion ver = response.getStatusLine().getProtocolVersion();
            // A negative content length means the length is unknown. Only chunking above HTTP/1.0
            // lets the client find the end of the body, so anything else must close.
            if (entity.getContentLength() < 0 && (!entity.isChunked() || ver.lessEquals(HttpVersions.HTTP_1_0))) {
                response.setHeader("Connection", "Close");
                return;
            }
        }

        // Follow the request's Connection header; without one, close for old protocol versions
        final HttpMessage conn = context.getRequest();
        // With no request in the context, the Connection header is left untouched.
        if (conn != null) {
            final Header connDirective = conn.getFirstHeader("Connection");
            if (connDirective != null) {
                // The request's directive is echoed, so keep-alive stays keep-alive.
                response.setHeader("Connection", connDirective.getValue());
            } else if (conn.getProtocolVersion().lessEquals(HttpVersions.HTTP_1_0)){
                // Old protocol versions close by default when the request sends no directive.
                response.setHeader("Connection", "Close");
            }
        }
    }

}
