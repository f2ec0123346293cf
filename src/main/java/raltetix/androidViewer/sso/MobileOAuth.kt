/*
 * Declares the two callbacks that web pages call through a WebView JavaScript bridge to hand back
 * SSO login JSON.
 */
package raltetix.androidViewer.sso

import android.webkit.JavascriptInterface
import app.core.JsonParseException

interface MobileOAuth {
    @JavascriptInterface
    @Throws(JsonParseException::class)
    fun oauthLoginResult(json: String)

    @JavascriptInterface
    @Throws(JsonParseException::class)
    fun samlLoginResult(json: String)
}
