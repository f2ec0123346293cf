package raltetix.androidViewer.sso

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.viewModels
import app.core.AppSession
import app.core.AppSettings
import app.core.ConnectionErrorType
import app.core.SsoLoginActivityBinding
import dagger.hilt.android.AndroidEntryPoint
import raltetix.AndroidViewer.R
import raltetix.androidViewer.agentList.AgentListActivity
import raltetix.androidViewer.authentication.GoogleOTPActivity
import raltetix.androidViewer.login.SessionState

/**
 * SSO 로그인 화면. 화면 내용은 nav_sso 의 프레그먼트가 맡고, 이 화면은 로그인 결과를 처리한다.
 */
@AndroidEntryPoint
class SsoLoginActivity : Hilt_SsoLoginActivity() {
    private val viewModel: SsoLoginViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = setContentViewBinding(R.layout.activity_sso_login, R.layout.layout_common_bg_ns_no_margin)
            as SsoLoginActivityBinding
        binding.lifecycleOwner = this
        binding.viewModel = viewModel

        viewModel.viewStateLiveData.observe(this) { viewState ->
            (viewState as? SsoLoginViewState)?.let { onChangedSsoLoginViewState(it) }
        }
    }

    override fun eventDelivery(event: Int) {
        super.eventDelivery(event)
        if (event == EVENT_UPDATE) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            finish()
        }
    }

    private fun onChangedSsoLoginViewState(viewState: SsoLoginViewState) {
        when (viewState) {
            is SsoLoginViewState.Message -> showAlertDialog(null, getMessage(viewState.type), 0, R.string.common_ok, 0)
            is SsoLoginViewState.Error -> showErrorDialog(viewState.exception)
            is SsoLoginViewState.Route -> route(viewState.type)
            is SsoLoginViewState.ShowUpdateDialog -> showAlertDialog(
                getString(R.string.update_title), getString(R.string.weberr_update_recommendation), 0,
                R.string.update_btn_update, EVENT_UPDATE, R.string.update_btn_later, 0
            )
            else -> {}
        }
    }

    private fun getMessage(type: ConnectionErrorType): String = when (type) {
        ConnectionErrorType.NET_TYPE_NONE -> getString(R.string.msg_network_connection_lost)
        ConnectionErrorType.PROXY -> getString(R.string.proxyverifyerr_msg)
        else -> AppSession.getInstance().appProperty.retryCount().let { days ->
            if (days == 0) getString(R.string.weberr_password_zero_day).format(AppSettings.getInstance().host)
            else getString(R.string.weberr_password_limit_days).format(days.toString(), AppSettings.getInstance().host)
        }
    }

    /**
     * 로그인이 끝난 세션 상태에 따라 에이전트 목록 또는 OTP 인증 화면으로 이동한다.
     */
    private fun route(state: SessionState) {
        val intent = when (state) {
            is SessionState.Ready -> AgentListActivity.createReturnIntent(this)
            is SessionState.Idle -> Intent(this, GoogleOTPActivity::class.java).putExtra("extra_applogin", true)
            else -> return
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION)
        startActivity(intent)
        finish()
    }

    companion object {
        private const val EVENT_UPDATE = 3
    }
}
