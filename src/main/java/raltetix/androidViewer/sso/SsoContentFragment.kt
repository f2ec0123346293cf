package raltetix.androidViewer.sso

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageButton
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.core.CodedException
import app.core.SsoContentBinding
import dagger.hilt.android.AndroidEntryPoint
import raltetix.AndroidViewer.R

/**
 * SSO 선택 화면: docomo 로그인 버튼과 이메일로 찾는 SAML2 로그인.
 * Google, Microsoft 로 시작한 경우 바로 해당 로그인 페이지로 이동한다.
 */
@AndroidEntryPoint
class SsoContentFragment : Hilt_SsoContentFragment<SsoContentBinding, SsoContentViewModel>() {
    override val viewModel: SsoContentViewModel by viewModels()

    override val bindLayout: Int
        get() = R.layout.fragment_sso_content

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observed with the fragment, not its view, so a route already taken is not taken again
        // when the user comes back to this screen.
        viewModel.viewStateLiveData.observe(this) { viewState ->
            (viewState as? SsoContentViewState)?.let { onChangedSsoContentViewState(it) }
        }
    }

    override fun initViewBinding() {
        viewBinding.viewModel = viewModel
        viewLifecycleOwner.lifecycle.addObserver(viewModel)

        (requireActivity() as? SsoLoginActivity)?.apply {
            setTitle(getString(R.string.btn_sso_login), true, false)
            setLeftButtonBackground(R.drawable.button_headerback)
            findViewById<ImageButton>(R.id.left_button)?.setOnClickListener {
                onBackPressedDispatcher.onBackPressed()
            }

            // 처음 한 번만: docomo 는 이 화면에서 고른다.
            intent.getStringExtra(KEY_SSO_PROVIDER_TYPE)?.takeIf { it != "docomo" }?.let { provider ->
                intent.removeExtra(KEY_SSO_PROVIDER_TYPE)
                viewModel.routeSSO(provider)
            }
        }
    }

    private fun onChangedSsoContentViewState(viewState: SsoContentViewState) {
        when (viewState) {
            is SsoContentViewState.Route -> onRoute(viewState.routeType)
            is SsoContentViewState.LogoutWebView -> openLogoutPage(viewState.logoutUrl)
            is SsoContentViewState.Saml2Error ->
                (requireActivity() as? SsoLoginActivity)?.showErrorDialog(CodedException(viewState.errorCode))
        }
    }

    private fun onRoute(routeType: SsoRouteType) {
        when (routeType) {
            is SsoRouteType.Back -> requireActivity().onBackPressedDispatcher.onBackPressed()
            is SsoRouteType.SSOProvider -> findNavController().navigate(
                SsoContentFragmentDirections.actionFrgSsoContentToFrgSso().actionId,
                bundleOf(KEY_SSO_ROUTE_TYPE to routeType.providerName)
            )
            is SsoRouteType.SAML2 -> findNavController().navigate(
                SsoContentFragmentDirections.actionFrgSsoContentToFrgSaml2().actionId,
                bundleOf(KEY_SAML2_REGISTRATION_ID to routeType.registrationId)
            )
        }
    }

    /**
     * 저장된 SAML2 로그아웃 페이지로 이전 세션을 끝낸 뒤 SAML2 로그인을 진행한다.
     */
    private fun openLogoutPage(logoutUrl: String) {
        viewBinding.webView.apply {
            settings.javaScriptEnabled = true
            webViewClient = object : WebViewClient() {
                override fun onPageFinished(view: WebView?, url: String?) {
                    super.onPageFinished(view, url)
                    view?.webViewClient = WebViewClient()
                    viewModel.saml2Login()
                }
            }
            loadUrl(logoutUrl)
        }
    }

    companion object {
        private const val KEY_SSO_PROVIDER_TYPE = "sso_provider_type"
        private const val KEY_SSO_ROUTE_TYPE = "key_sso_route_type"
        private const val KEY_SAML2_REGISTRATION_ID = "key_saml2_registration_id"
    }
}
