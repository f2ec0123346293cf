package app.core;

import okhttp3.Request;

/**
 * HttpHelper for GET requests; its alternate transport goes through the configured proxy.
 */
public class GetHttpHelper extends HttpHelper {
    public GetHttpHelper(HttpMethod method, String requestUrl) {
        super(method, requestUrl);
    }

    @Override
    protected ResponseSource createAltResponse() throws CodedException {
        return PostHttpHelper.sendThroughProxy(this, new Request.Builder().url(buildUrl()).get());
    }
}
