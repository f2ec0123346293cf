/*
 * Shows a SAML 2.0 login page in a WebView and reports the page's result through a JavaScript
 * bridge into the activity-shared SsoLoginViewModel. Once the binding is ready, the web view loads
 * the server's SAML login URL for the registration id in the arguments. It also attaches the
 * bridge, answers HTTP auth challenges for the configured host and drives a progress bar. The same
 * progress bar also follows the ShowProgress and HideProgress states from the view model, which
 * are observed once the view exists.
 */
package raltetix.androidViewer.sso

import android.view.View
import android.webkit.HttpAuthHandler
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import android.os.Bundle
import android.graphics.Bitmap
import android.net.Uri
import androidx.fragment.app.activityViewModels
import app.core.Analytics
import app.core.AppSettings
import app.core.Logger2
import app.core.Saml2FragmentBinding
import dagger.hilt.android.AndroidEntryPoint
import raltetix.AndroidViewer.R

/**
 * SAML 2.0 기반 인증 프레그먼트
 */
@AndroidEntryPoint
class Saml2Fragment : Hilt_Saml2Fragment<Saml2FragmentBinding, SsoLoginViewModel>() {
    /**
     * This is scoped to the activity, so the bridge callbacks and the activity share one
     * SsoLoginViewModel instance.
     */
    override val viewModel: SsoLoginViewModel by activityViewModels()

    override val bindLayout: Int
        get() = R.layout.fragment_saml2

    /**
     * The header setup and screen logging run only when the host is an SsoLoginActivity, but the
     * web view is initialised in any host.
     */
    override fun initViewBinding() {
        (requireActivity() as? SsoLoginActivity)?.let { ssoActivity ->
            val title = ssoActivity.getString(R.string.btn_sso_login)
            ssoActivity.setTitle(title, true, false)
            ssoActivity.setLeftButtonBackground(R.drawable.button_headerback)
            ssoActivity.findViewById<ImageButton>(R.id.left_button)?.setOnClickListener {
                ssoActivity.onBackPressedDispatcher.onBackPressed()
            }
            Analytics.logScreen(ssoActivity, "sc_email_twofactor")
        }

        initWebView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing here ties the observer to viewLifecycleOwner, so it is dropped when the
        // fragment's view is destroyed.
        initViewModel()
    }


    private fun initViewModel() {
        viewModel.viewStateLiveData.observe(viewLifecycleOwner) { state ->
            if (state is SsoLoginViewState) {
                onChangedSsoLoginViewState(state)
            }
        }
    }

    /**
     * 초기 WebView 설정
     */
    private fun initWebView() {
        val appSettings = AppSettings.getInstance()

        val url = appSettings.host + "/saml2/app/login/" + arguments?.getString("key_saml2_registration_id")
        val webView = viewBinding.webView

        webView.settings.javaScriptEnabled = true
        webView.loadUrl(url)
        // The same bridge object is added again in shouldOverrideUrlLoading whenever navigation
        // returns to the server's host.
        val mobileOAuth = MobileOAuthFactory.create(MobileOAuthType.Saml2, viewModel)
        webView.addJavascriptInterface(
            mobileOAuth,
            "MobileAppResult",
        )
        webView.webViewClient =
            object : WebViewClient() {
                override fun onPageFinished(
                    view: WebView?,
                    url: String?,
                ) {
                    super.onPageFinished(view, url)
                    // The progress bar is shown at each page start and hidden at each finish,
                    // whatever the view model last requested.
                    viewBinding.webProgress.visibility = View.GONE
                }

                override fun onPageStarted(
                    view: WebView?,
                    url: String?,
                    favicon: Bitmap?,
                ) {
                    super.onPageStarted(view, url, favicon)
                    viewBinding.webProgress.visibility = View.VISIBLE
                }

                override fun onReceivedHttpAuthRequest(
                    view: WebView?,
                    handler: HttpAuthHandler,
                    host: String?,
                    realm: String?,
                ) {
                    Logger2.info("onReceivedHttpAuthRequest")
                    val settings = AppSettings.getInstance()
                    // Credentials are given only when HTTP auth is on and the challenging host
                    // equals the configured host's name, ignoring case. If the configured host has
                    // no scheme, Uri.parse yields no host, and the challenge is cancelled.
                    if (settings.useHttpAuth &&
                        host != null &&
                        host.equals(Uri.parse(settings.host.toString()).host, ignoreCase = true)
                    ) {
                        handler.proceed(settings.httpAuthUser, settings.httpAuthPassword)
                    } else {
                        handler.cancel()
                    }
                }

                override fun shouldOverrideUrlLoading(
                    view: WebView,
                    request: WebResourceRequest,
                ): Boolean {
                    Logger2.debug("shouldOverrideUrlLoading url " + request.url)
                    // The MobileAppResult bridge is exposed only to pages of the server's host, as in
                    // SsoLoginFragment. Any other host has it removed first.
                    if (request.url.host.equals(Uri.parse(appSettings.host.toString()).host, ignoreCase = true)) {
                        // A bridge change applies only from the next page load, which is why it is
                        // made before the loadUrl below.
                        view.addJavascriptInterface(mobileOAuth, "MobileAppResult")
                    } else {
                        view.removeJavascriptInterface("MobileAppResult")
                    }
                    view.loadUrl(request.url.toString())
                    // Returning true stops the WebView's own load, because the page has already
                    // been loaded explicitly above.
                    return true
                }
            }

        webView.setWebChromeClient(
            object : WebChromeClient() {
                override fun onProgressChanged(
                    view: WebView?,
                    newProgress: Int,
                ) {
                    super.onProgressChanged(view, newProgress)
                    // newProgress ranges from 0 to 100 and is copied straight into the bar.
                    viewBinding.webProgress.progress = newProgress
                }
            },
        )
    }

    private fun onChangedSsoLoginViewState(viewState: SsoLoginViewState) {
        // Any other view state leaves the progress bar as it is.
        if (viewState is SsoLoginViewState.ShowProgress) {
            viewBinding.webProgress.visibility = View.VISIBLE
        } else if (viewState is SsoLoginViewState.HideProgress) {
            viewBinding.webProgress.visibility = View.GONE
        }
    }
}
