package raltetix.androidViewer.sso

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

import com.raltetix.data.response.BaseResponse
import com.raltetix.data.response.docomo.DocomoLoginInfoResponse

import app.core.AgentResponseException
import app.core.JsonModelParser
import app.core.JsonParseException

class DAccountMobileOAuthResult(
    private val type: MobileOAuthType,
    private val viewModel: SsoLoginViewModel
) : MobileOAuth {
    @JavascriptInterface
    @Throws(JsonParseException::class)
    fun oauthLoginResult(json: String) {
        val data = JsonModelParser.parseJsonWithOption(json, DocomoLoginInfoResponse::class.java, true)
        // deliver the parsed result on the main thread
        val handler = Handler(Looper.getMainLooper())
        // JavaScript bridge calls arrive on a WebView background thread, so view-model work is
        // posted to the UI looper instead.
        handler.post {
            if (data is BaseResponse) {
                try {
                    data.checkResult()
                } catch (e: AgentResponseException) {
                    viewModel.notifyException(e)
                    // A failed check ends the posted block here, so setupLogin is never reached
                    // for that response.
                    return@post
                }
            }
            viewModel.setupLogin(type, data as DocomoLoginInfoResponse)
        }
    }
}
