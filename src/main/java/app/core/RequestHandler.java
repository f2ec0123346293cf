/*
 * One callback that turns a request into a response and may throw.
 */
package app.core;

import java.io.IOException;

public interface RequestHandler {
    void handle(HttpContext2 request, HttpResponse response, HttpContext context) throws RequestException, IOException;
}
