package app.core;

/**
 * Told by HttpHelper before a request goes out and when its status has come back.
 */
public interface RequestListener {
    void onRequest(HttpHelper helper);

    void onResponse(int responseCode, HttpHelper helper);
}
