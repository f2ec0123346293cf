/*
 * Deprecated interface whose one method runs an ExchangeRequest and returns an ExchangeResult.
 */
package app.core;

import java.io.IOException;

@Deprecated
public interface RequestHandler2 {

    ExchangeResult execute(
        ExchangeRequest request,
        HttpContext2 context,
        ExecutionContext protocol) throws HttpProtocolException, IOException;

}
