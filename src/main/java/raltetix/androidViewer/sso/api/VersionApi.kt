/*
 * Retrofit endpoint returning version.txt as a String Call that the caller must execute or
 * enqueue.
 */
package raltetix.androidViewer.sso.api

import retrofit2.Call
import retrofit2.http.GET

interface VersionApi {
    @GET(URL_VERSION)
    fun getVersion(): Call<String>

    companion object {
        // The leading slash resolves this from the host root, ignoring any path in the base URL.
        private const val URL_VERSION = "/version.txt"
    }
}
