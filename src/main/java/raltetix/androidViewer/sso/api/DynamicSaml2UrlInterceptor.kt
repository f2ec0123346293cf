/*
 * Rewrites each outgoing OkHttp request so it goes to the scheme and host read from AppSettings at
 * the moment of the call, keeping the path and query the caller built. The host is re-read on
 * every intercept and stored in the shared baseUrl field before it is parsed. If it does not
 * parse, or rewriting throws, the request proceeds unchanged. Request, body and response are
 * logged at debug level around the call.
 */
package raltetix.androidViewer.sso.api

import java.io.IOException
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Response
import app.core.AppSettings
import app.core.Logger2
import app.core.JsonExtensionsKt.toMoshiJson

object DynamicSaml2UrlInterceptor : Interceptor {
    /**
     * Singleton state that every thread running an intercept shares; the initial serverCustomAddr
     * value is replaced by the host setting on the first request.
     */
    @Volatile
    var baseUrl: String = AppSettings.getInstance().serverCustomAddr

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request = chain.request()
        val connection = chain.connection()
        Logger2.debug("Sending request ${request.url} on $connection")
        Logger2.debug("Request body: ${request.body?.let { toMoshiJson(it) }}")
        baseUrl = AppSettings.getInstance().host
        Logger2.debug("Request baseUrl: $baseUrl")
        try {
            val httpUrl = baseUrl.toHttpUrlOrNull()
            if (httpUrl != null) {
                // Redirect the request to the currently configured server, keeping its path and query
                request = request.newBuilder()
                    .url(
                        request.url.newBuilder()
                            .scheme(httpUrl.scheme)
                            .host(httpUrl.host)
                            .build()
                    ).build()
            } else {
                Logger2.warn("Invalid base URL: $baseUrl")
            }
        } catch (e: Exception) {
            Logger2.error("Exception while parsing baseUrl: $baseUrl", e)
        }
        // Reached on every path, so a bad base URL still sends the original request rather than
        // failing it.
        val response = chain.proceed(request)
        Logger2.debug("Received response for ${response.request.url} with status ${response.code}")
        return response
    }

    private fun getUrlScheme(url: String): String {
        return when {
            url.startsWith("https://") -> "https"
            else -> "http"
        }
    }
}
