/*
 * Hosts a WebView single sign-on page whose view model is shared with the host activity.
 * initViewBinding sets up the activity's header, then the WebView. The WebView POSTs to a login
 * route built from the fragment argument and exposes a MobileOAuth object to page script as
 * MobileAppResult. Its WebViewClient keeps that bridge attached only while navigation stays on the
 * base URL's host, and answers HTTP auth challenges from that host with stored credentials. The
 * view-state LiveData observed from onViewCreated can also show or hide the progress bar.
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
import app.core.Analytics
import app.core.AppSettings
import app.core.Logger
import app.core.SsoLoginBinding2
import raltetix.AndroidViewer.R

@AndroidEntryPoint
class SsoLoginFragment : Hilt_SsoLoginFragment<SsoLoginBinding2, SsoLoginViewModel>() {
    /**
     * activityViewModels gives this fragment the host activity's instance, so states posted
     * through the bridge object reach this observer.
     */
    override val viewModel: SsoLoginViewModel by activityViewModels()

    override val bindLayout: Int
        get() = R.layout.fragment_sso_login

    override fun initViewBinding() {
        (requireActivity() as? SsoLoginActivity)?.apply {
            setTitle(getString(R.string.btn_sso_login), true, false)
            setLeftButtonBackground(R.drawable.button_headerback)
            findViewById<ImageButton>(R.id.left_button)?.setOnClickListener {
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

    private fun initViewModel() {
        // Updates are bound to the view's lifecycle, and values that are not SsoLoginViewState are
        // dropped.
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { viewState ->
            (viewState as? SsoLoginViewState)?.let { onChangedSsoLoginViewState(it) }
        }
    }

    private fun initWebView() {
        val baseUrl = UrlInfo().baseUrl
        val baseHost: String? = Uri.parse(baseUrl).host
        val ssoRouteType: String? = arguments?.getString("key_sso_route_type")
        // "google" maps to Google and "microsoft" to Microsoft; null, empty or any other value
        // falls to DAccount.
        val oAuthType = when (ssoRouteType) {
            "google" -> MobileOAuthType.Google
            "microsoft" -> MobileOAuthType.Microsoft
            else -> MobileOAuthType.DAccount
        }
        // One bridge instance serves the whole session and is re-added on each base-host
        // navigation, so any state it holds carries across pages.
        val mobileOAuth = MobileOAuthFactory.create(oAuthType, viewModel)

        Logger.debug("ssoProvider : $ssoRouteType")

        viewBinding.webView.apply {
            settings.javaScriptEnabled = true

            // The path uses the raw argument, e.g. "google" gives baseUrl +
            // "/oauth2/app/login/google"; the request body is empty.
            postUrl(
                "$baseUrl/oauth2/app/login/$ssoRouteType",
                "".toByteArray()
            )

            addJavascriptInterface(
                mobileOAuth,
                "MobileAppResult"
            )

            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    viewBinding.webProgress.visibility = View.GONE
                }

                override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                    super.onPageStarted(view, url, favicon)
                    viewBinding.webProgress.visibility = View.VISIBLE
                }

                //웹 서버 인증 시 자동 로그인 처리
                override fun onReceivedHttpAuthRequest(
                    view: WebView?,
                    handler: HttpAuthHandler,
                    host: String?,
                    realm: String?
                ) {
                    Logger.info("onReceivedHttpAuthRequest")

                    val httpHost = AppSettings.getInstance()

                    // Credentials are sent only when the setting is on and the challenging host
                    // equals the base host; otherwise the default WebViewClient handling applies.
                    if(httpHost.useHttpAuth && isBaseHost(host, baseHost)) {
                        handler.proceed(httpHost.httpAuthUser, httpHost.httpAuthPassword)
                    } else {
                        super.onReceivedHttpAuthRequest(view, handler, host, realm)
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest
                ): Boolean {
                    Logger.debug("shouldOverrideUrlLoading url ${request.url}")

                    // The bar is shown as soon as a navigation is intercepted, before
                    // onPageStarted runs.
                    if (viewBinding.webProgress.visibility != View.VISIBLE) {
                        viewBinding.webProgress.visibility = View.VISIBLE
                    }

                    // The host match ignores case, so "A.B" matches "a.b" and keeps the bridge.
                    // Any other host removes it, so pages there cannot reach MobileAppResult.
                    if (isBaseHost(request.url.host, baseHost)) {
                        view.addJavascriptInterface(mobileOAuth, "MobileAppResult")
                    } else {
                        view.removeJavascriptInterface("MobileAppResult")
                    }

                    // Returning true cancels the WebView's own load, and loading the URL here
                    // keeps the navigation inside this WebView after the bridge was changed.
                    view.loadUrl(request.url.toString())

                    return true
                }
            }

            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView?, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // newProgress runs from 0 to 100.
                    viewBinding.webProgress.progress = newProgress
                }
            }
        }
    }

    /**
     * A null on either side, such as a URL without a host, gives false.
     */
    private fun isBaseHost(host: String?, baseHost: String?): Boolean =
        host != null && baseHost != null && host.equals(baseHost, ignoreCase = true)

    private fun onChangedSsoLoginViewState(viewState: SsoLoginViewState) {
        // Any other state leaves the view unchanged.
        when (viewState) {
            is SsoLoginViewState.ShowProgress -> viewBinding.webProgress.visibility = View.VISIBLE
            is SsoLoginViewState.HideProgress -> viewBinding.webProgress.visibility = View.GONE
            else -> {}
        }
    }
}
