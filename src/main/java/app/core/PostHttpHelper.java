package app.core;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.Map;

import okhttp3.Credentials;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HttpHelper for form and JSON posts. Its alternate transport sends the same request through the
 * HTTP proxy given by setServer, with the proxy user and password when set.
 */
public class PostHttpHelper extends HttpHelper {
    public PostHttpHelper(HttpMethod method, String requestUrl) {
        super(method, requestUrl);
    }

    @Override
    protected ResponseSource createAltResponse() throws CodedException {
        boolean json = method == HttpMethod.POST_JSON;
        RequestBody body = RequestBody.create(json ? toJsonBody() : toFormBody(),
                MediaType.get(json ? "application/json;charset=UTF-8" : FORM_CONTENT_TYPE));
        return sendThroughProxy(this, new Request.Builder().url(buildUrl()).post(body));
    }

    static ResponseSource sendThroughProxy(HttpHelper helper, Request.Builder request) throws CodedException {
        OkHttpClient.Builder client = new OkHttpClient.Builder().followRedirects(false)
                .proxy(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(helper.host, helper.port)));
        if (helper.authUser != null && helper.authUser.length() > 0) {
            String credential = Credentials.basic(helper.authUser, helper.authPassword == null ? "" : helper.authPassword);
            client.proxyAuthenticator((route, response) ->
                    response.request().newBuilder().header("Proxy-Authorization", credential).build());
        }
        for (Map.Entry<String, String> entry : helper.headers.entrySet()) {
            request.header(entry.getKey(), entry.getValue());
        }
        if (helper.listener != null) helper.listener.onRequest(helper);
        final Response response;
        try {
            response = client.build().newCall(request.build()).execute();
        } catch (IOException ex) {
            throw new CodedException(63002, ex);
        }
        return new ResponseSource() {
            @Override
            public String responseMessage() {
                return response.message();
            }

            @Override
            public int responseCode() {
                return response.code();
            }

            @Override
            public String body() throws IOException {
                return response.body().string();
            }

            @Override
            public String redirectLocation() {
                return response.header("Location");
            }

            @Override
            public long writeTo(FileOutputStream out) throws IOException {
                byte[] bytes = response.body().bytes();
                out.write(bytes);
                return bytes.length;
            }
        };
    }
}
