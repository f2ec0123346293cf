package app.core;

/**
 * Creates {@link HttpResponse} instances either from a {@link ProtocolVersion} and status code
 * or from a {@link StatusLine}.
 */
public interface StatusLineFactory {

    /**
     * Creates a new response with the given version and status.
     *
     * @param ver     the HTTP version of the response
     * @param status  the status code of the response
     * @param context the context of the response
     * @return the newly created response
     */
    HttpResponse newResponse(ProtocolVersion ver, int status, HttpContext context);

    /**
     * Creates a new response from a status line.
     *
     * @param statusLine the status line to use by the response
     * @param context    the context of the response
     * @return the newly created response
     */
    HttpResponse newResponse(StatusLine statusLine, HttpContext context);
}
