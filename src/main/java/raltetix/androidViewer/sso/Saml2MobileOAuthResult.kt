package raltetix.androidViewer.sso

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

import com.raltetix.data.response.BaseResponse
import com.raltetix.data.response.saml2.Saml2LoginInfoResponse

import app.core.AgentResponseException
import app.core.JsonModelParser
import app.core.JsonParseException

class Saml2MobileOAuthResult(
    private val type: MobileOAuthType,
    private val ssoLoginViewModel: SsoLoginViewModel
) : MobileOAuth {
    @JavascriptInterface
    @Throws(JsonParseException::class)
    fun samlLoginResult(json: String) {
        val response = JsonModelParser.parseJsonWithOption(json, Saml2LoginInfoResponse::class.java, true)
        // deliver the parsed result on the main thread
        val handler = Handler(Looper.getMainLooper())
        // Bridge calls come in on a WebView background thread; posting moves view-model updates
        // onto the UI looper.
        handler.post {
            if (response is BaseResponse) {
                try {
                    response.checkResult()
                } catch (e: AgentResponseException) {
                    ssoLoginViewModel.notifyException(e)
                    // Returning from the posted block skips setupLogin, so only responses whose checkResult
                    // call succeeds reach it.
                    return@post
                }
            }
            ssoLoginViewModel.setupLogin(type, response as Saml2LoginInfoResponse)
        }
    }
}
