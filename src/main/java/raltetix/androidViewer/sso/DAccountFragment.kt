/*
 * The fragment shows a server login page in a JavaScript-enabled web view, requested by POST to
 * the base URL plus a fixed path. A result bridge object is exposed to page script as
 * "MobileAppResult" only while navigation stays on the server's scheme, host and port. Page load
 * progress and the view model's progress states both drive the visibility and progress of
 * viewBinding.b2. initViewBinding sets up the host activity's header and the web view, and
 * onViewCreated starts observing the shared view model.
 */
package raltetix.androidViewer.sso

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.fragment.app.activityViewModels
import com.raltetix.data.UrlInfo
import dagger.hilt.android.AndroidEntryPoint
import java.net.URLEncoder
import app.core.Analytics
import app.core.AppSettings
import app.core.Logger2
import r8.vx0

@AndroidEntryPoint
class DAccountFragment : BaseLifecycleFragment<vx0, SsoLoginViewModel>() {
    /**
     * activityViewModels shares one SsoLoginViewModel instance with the host activity, so state
     * posted there reaches this fragment.
     */
    override val viewModel: SsoLoginViewModel by activityViewModels()

    override val bindLayout: Int
        get() = raltetix.AndroidViewer.R.layout.fragment_d_account

    private fun initViewModel() {
        // Tying the observer to viewLifecycleOwner stops updates once the view is destroyed, so
        // viewBinding is not touched afterwards; values of any other type are ignored.
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) {
            if (it is SsoLoginViewState) {
                onChangedSsoLoginViewState(it)
            }
        }
    }

    private fun initWebView() {
        val strUrl = UrlInfo().getBaseUrl()
        URLEncoder.encode("$strUrl/oauth2/app/login/docomo", "UTF-8")
        val serverUri = Uri.parse(strUrl)
        // The bridge is built around the same view model this fragment observes, so page script
        // calling it can feed results into that shared state.
        val resultBridge = MobileOAuthFactory.create(MobileOAuthType.DAccount, viewModel)
        viewBinding.Z1.apply {
            settings.javaScriptEnabled = true
            addJavascriptInterface(resultBridge, "MobileAppResult")
            // The login page is requested with an empty POST body.
            postUrl("$strUrl/oauth2/app/login/docomo", "".toByteArray())
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    viewBinding.b2.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    viewBinding.b2.visibility = View.VISIBLE
                }

                // Every HTTP auth challenge gets the same stored credentials, whatever host or
                // realm is passed in.
                override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler, host: String?, realm: String?) {
                    Logger2.info("onReceivedHttpAuthRequest")
                    val prop = AppSettings.getInstance()
                    // Credentials (prop.httpAuthUser as user name, prop.httpAuthPassword as
                    // password) are sent only when prop.useHttpAuth is set.
                    if (prop.useHttpAuth) {
                        handler.proceed(prop.httpAuthUser, prop.httpAuthPassword)
                    } else {
                        handler.cancel()
                    }
                }

                override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                    Logger2.debug("shouldOverrideUrlLoading url " + request.url)
                    // b2 becomes visible as soon as a navigation is intercepted, before
                    // onPageStarted runs for the new load.
                    if (viewBinding.b2.visibility != View.VISIBLE) {
                        viewBinding.b2.visibility = View.VISIBLE
                    }
                    // The bridge is attached or detached before each intercepted load, so for
                    // example a page on another host, or on http when the base is https, cannot
                    // reach it.
                    if (isSameOrigin(request.url, serverUri)) {
                        view.addJavascriptInterface(resultBridge, "MobileAppResult")
                    } else {
                        view.removeJavascriptInterface("MobileAppResult")
                    }
                    // Returning true after loading the URL here keeps navigation inside this web
                    // view, with the bridge decision above already applied.
                    view.loadUrl(request.url.toString())
                    return true
                }
            }
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    viewBinding.b2.setProgress(newProgress)
                }
            }
        }
    }

    /**
     * Ports are compared as Uri.getPort returns them, so a URL with no explicit port (-1) does not
     * match a base that spells out its default port.
     */
    private fun isSameOrigin(url: Uri, base: Uri): Boolean =
        url.scheme.equals(base.scheme, ignoreCase = true) &&
            url.host != null &&
            url.host.equals(base.host, ignoreCase = true) &&
            url.port == base.port

    private fun onChangedSsoLoginViewState(state: SsoLoginViewState) {
        // Only the two progress states change the view; every other state is ignored here.
        when (state) {
            is SsoLoginViewState.ShowProgress -> viewBinding.b2.visibility = View.VISIBLE
            is SsoLoginViewState.HideProgress -> viewBinding.b2.visibility = View.GONE
            else -> {}
        }
    }

    override fun initViewBinding() {
        (requireActivity() as? SsoLoginActivity)?.run {
            setTitle(getString(raltetix.AndroidViewer.R.string.btn_sso_login), true, false)
            setLeftButtonBackground(raltetix.AndroidViewer.R.drawable.button_headerback)
            findViewById<ImageButton>(raltetix.AndroidViewer.R.id.left_button).setOnClickListener {
                // Routing through onBackPressedDispatcher lets any registered back callbacks run
                // before the default back handling.
                onBackPressedDispatcher.onBackPressed()
            }

            Analytics.logScreen(this, "sc_d_account_login")
        }
        initWebView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
    }
}
