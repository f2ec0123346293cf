package raltetix.androidViewer.sso

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

import com.raltetix.data.response.BaseResponse
import com.raltetix.data.response.saml2.Saml2LoginInfoResponse

import r8.la2
import r8.lm3
import r8.mz0

class Saml2MobileOAuthResult(
    private val type: MobileOAuthType,
    private val ssoLoginViewModel: SsoLoginViewModel
) : MobileOAuth {
    @JavascriptInterface
    @Throws(la2::class)
    fun samlLoginResult(json: String) {
        val response = mz0
            .n(json, Saml2LoginInfoResponse::class.java, true)
        // deliver the parsed result on the main thread
        val handler = Handler(Looper.getMainLooper())
        // Bridge calls come in on a WebView background thread; posting moves view-model updates
        // onto the UI looper.
        handler.post {
            if (response is BaseResponse) {
                try {
                    response.f()
                } catch (e: lm3) {
                    ssoLoginViewModel.notifyException(e)
                    // Returning from the posted block skips setupLogin, so only responses whose f
                    // call succeeds reach it.
                    return@post
                }
            }
            ssoLoginViewModel.setupLogin(type, response as Saml2LoginInfoResponse)
        }
    }
}
