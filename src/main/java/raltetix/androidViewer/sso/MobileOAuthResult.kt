/*
 * Receives OAuth or SAML login JSON from a web page over the WebView JavaScript bridge, parses it
 * into a response model and passes it to the shared SsoLoginViewModel on the main thread. Both
 * callbacks follow the same path. They parse on the calling thread and post to the main looper.
 * There they check the result, then either report the error or set up login with the stored type.
 */
package raltetix.androidViewer.sso

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import app.core.AgentResponseException
import app.core.JsonModelParser
import app.core.JsonParseException
import com.raltetix.data.response.BaseResponse
import com.raltetix.data.response.docomo.SSOLoginInfoResponse
import com.raltetix.data.response.saml2.Saml2LoginInfoResponse

/**
 * MobileOAuth JavascriptInterface 구현 공통 로직
 */
class MobileOAuthResult(
    private val type: MobileOAuthType,
    private val viewModel: SsoLoginViewModel,
) : MobileOAuth {
    @JavascriptInterface
    @Throws(JsonParseException::class)
    override fun oauthLoginResult(json: String) {
        // Parsing runs on the bridge thread before anything is posted, so a JsonParseException
        // reaches the JavaScript caller and no main-thread work is queued.
        val response = JsonModelParser.parseJsonWithOption(json, SSOLoginInfoResponse::class.java, true)
        // Bridge methods are not called on the main thread, so posting moves the result check and
        // the view-model calls onto it.
        Handler(Looper.getMainLooper()).post {
            when (response) {
                is BaseResponse -> {
                    try {
                        // If the result check fails, the exception goes to notifyException and
                        // setupLogin is never reached for this response.
                        response.checkResult()
                    } catch (e: AgentResponseException) {
                        viewModel.notifyException(e)
                        return@post
                    }
                }
            }
            // A response that is not a BaseResponse skips the check and goes straight to
            // setupLogin.
            viewModel.setupLogin(type, response as SSOLoginInfoResponse)
        }
    }

    @JavascriptInterface
    @Throws(JsonParseException::class)
    override fun samlLoginResult(json: String) {
        // This follows the same flow as oauthLoginResult, but uses the SAML response model and the
        // same view-model calls.
        val response = JsonModelParser.parseJsonWithOption(json, Saml2LoginInfoResponse::class.java, true)
        Handler(Looper.getMainLooper()).post {
            when (response) {
                is BaseResponse -> {
                    try {
                        response.checkResult()
                    } catch (e: AgentResponseException) {
                        viewModel.notifyException(e)
                        return@post
                    }
                }
            }
            viewModel.setupLogin(type, response as Saml2LoginInfoResponse)
        }
    }
}
