/*
 * Runs an SSO login and reports each step to the screen only through viewStateChanged with
 * SsoLoginViewState values. setupLogin checks for a running login and for a network, records the
 * chosen login type as a number in SsoLoginPrefs, and then launches an IO coroutine. That
 * coroutine decrypts the web id, builds a device fingerprint and suspends on
 * AgentService.checkLoginStatus before reading the session's appProperty. When no update is
 * required, it sets the user info on the main thread and calls completedLogin, which routes by
 * session state and saves the started flag. isRunningLoginThread is shared between setupLogin and
 * the coroutine, and isSaveStarted carries the caller's choice through to setStartedApp.
 */
package raltetix.androidViewer.sso

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.raltetix.data.response.BaseResponse
import com.raltetix.data.response.docomo.SSOLoginInfoResponse
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import app.core.AgentListLoader
import app.core.AesCrypto
import app.core.AgentService
import app.core.AppConfig
import app.core.AppSession
import app.core.BaseViewModel
import app.core.CodedException
import app.core.ConnectionErrorType
import app.core.DeviceFingerprint
import app.core.DeviceIdProvider
import app.core.LogTags
import app.core.Logger2
import javax.inject.Inject
import app.core.NetworkStatus
import app.core.NetworkTypeDetector
import app.core.SsoLoginPrefs
import app.core.TypeAnnotation
import raltetix.androidViewer.login.SessionState

/**
 * SSO 로그인 상태를 관리하는 ViewModel
 */
@TypeAnnotation
class SsoLoginViewModel @Inject constructor(
    @ApplicationContext private val context: Context
) : BaseViewModel() {

    // 로그인 쓰레드 실행 여부
    private var isRunningLoginThread = false
    // 로그인 성공 이후 앱 실행 여부 저장하도록 설정
    private var isSaveStarted = true

    /**
     * SSO 로그인 처리를 시작한다.
     * @param type SSO 로그인 방식
     * @param loginInfoResponse SSO 로그인 정보 응답
     * @param isSaveStarted 앱 시작 여부 저장 여부
     */
    fun setupLogin(type: MobileOAuthType, loginInfoResponse: BaseResponse, isSaveStarted: Boolean = true) {
        // Ignores the call while a login coroutine is running, because the flag is set before
        // launch and cleared only in that coroutine's finally block.
        if (isRunningLoginThread) return
        // 네트워크 체크 (0: 연결된 네트워크 없음)
        if (NetworkTypeDetector.getInstance().getActiveNetworkType(context) == 0) {
            // With no network, the message is sent before any preference write or coroutine
            // starts.
            viewStateChanged(SsoLoginViewState.Message(ConnectionErrorType.NET_TYPE_NONE))
            return
        }

        // Kept in a field because completedLogin runs later, after the coroutine, and passes it on
        // to setStartedApp.
        this.isSaveStarted = isSaveStarted
        // SSO 로그인 방식 저장
        SsoLoginPrefs.init(context).checkSsoLoginType = when (type) {
            // These codes are read back by setStartedApp, where 3 and 4 always store false for
            // isCheckSsoLogin.
            MobileOAuthType.DAccount -> 1
            MobileOAuthType.Saml2 -> 2
            MobileOAuthType.Google -> 3
            MobileOAuthType.Microsoft -> 4
        }

        (loginInfoResponse as SSOLoginInfoResponse).run {
            // Callers must pass an SSOLoginInfoResponse; any other BaseResponse makes the cast
            // throw before the flag is set. wiCode arrives encrypted.
            startLoginThread(bizId, wiCode)
        }
    }

    /**
     * Lets the screen report a CodedException through the same Error state that the coroutine
     * uses.
     */
    fun notifyException(e: CodedException) {
        viewStateChanged(SsoLoginViewState.Error(e))
    }

    fun occursError(exception: CodedException) {
        viewStateChanged(SsoLoginViewState.Error(exception))
    }

    private fun setStartedApp(started: Boolean) {
        NetworkStatus.get(context).setStarted(started)

        // For example, type 3 with started true stores false, while type 1 with started true
        // stores true.
        SsoLoginPrefs.init(context).isCheckSsoLogin = when (SsoLoginPrefs.init(context).checkSsoLoginType) {
            3, 4 -> false
            else -> started
        }
    }

    /**
     * 로그인 처리를 코루틴으로 시작한다.
     * @param bizId SSO용 biz id
     * @param webId 암호화된 web id
     */
    private fun startLoginThread(bizId: String, webId: String) {
        // Set on the calling thread before launch, so an immediate second setupLogin already sees
        // it.
        isRunningLoginThread = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                loginProcess(bizId, webId)
            } catch (kz: CodedException) {
                Logger2.logException(kz)
                LogTags.error(kz.errorCode.toString(), "MobileOAuth Login failed", kz.formattedMessage.toString())

                when (kz.errorCode) {
                    // Only error code 63805 becomes the PROXY message; every other code is sent as
                    // Error.
                    63805 -> {
                        viewStateChanged(SsoLoginViewState.Message(ConnectionErrorType.PROXY))
                    }

                    else -> {
                        viewStateChanged(SsoLoginViewState.Error(kz))
                    }
                }
                // Sent after the message or error on the failure path, pairing with the
                // ShowProgress from loginProcess.
                viewStateChanged(SsoLoginViewState.HideProgress)
            } finally {
                // Runs on success and on any throw, so a later setupLogin can start again.
                isRunningLoginThread = false
            }
        }
    }

    private suspend fun loginProcess(bizId: String, webId: String) {
        viewStateChanged(SsoLoginViewState.ShowProgress)

        val webCrypto = AesCrypto()
        val decryptedWebId = webCrypto.decrypt(webId)
        getAppInfo(bizId, decryptedWebId)
    }

    private suspend fun getAppInfo(bizId: String, webId: String) {
        AgentService.setDebugMode(true)

        // Built from the decrypted web id, which is the same value passed to checkLoginStatus and
        // stored in userInfo.
        val finger = DeviceFingerprint.buildFingerprint(context, bizId, webId)

        // A Java method taking the continuation: called as the suspend function it is.
        val check = suspendCoroutineUninterceptedOrReturn<Boolean> { AgentService.checkLoginStatus(
            webId,
            "",
            "3",
            bizId,
            false,
            AppConfig.getDeviceModel(context),
            DeviceIdProvider.getDeviceId(),
            "Y",
            finger,
            it
        ) }

        // check is the Boolean that checkLoginStatus resumes with, and appProperty is read only
        // after that.
        AppSession.getInstance().run {
            val appProperty = appProperty
            val reqVersion = appProperty.retryCount()
            // 만료 안내 메시지 표시
            if (check && reqVersion >= 0) {
                // When check is true and retryCount is 0 or more, the expired message is shown and
                // the flow still continues below.
                viewStateChanged(SsoLoginViewState.Message(ConnectionErrorType.EXPIRED))
            }
            // 서버에서 업데이트 요청이 있는 경우 분리해서 알림만.
            if (check && appProperty.isUpdateRequired()) {
                // When an update is required, only the dialog is shown and both the user info and
                // completedLogin are skipped.
                viewStateChanged(SsoLoginViewState.ShowUpdateDialog)
            } else {
                withContext(Dispatchers.Main) {
                    // 로그인 사용자 정보 설정
                    AppSession.getInstance().userInfo.run {
                        this.webId = webId
                        // The password is left empty because SSO supplies none.
                        userPass = ""
                        this.corpId = bizId
                    }

                    completedLogin()
                }
            }
        }
    }

    //  sso Login 완료 이후
    fun completedLogin() {
        try {
            val appProperty = AppSession.getInstance().appProperty
            // A null appProperty skips routing, but setStartedApp still runs.
            if (appProperty != null) {
                AgentListLoader.setSessionKey(appProperty.getSessionKey())
                // An idle session routes to Idle; otherwise it routes to Ready.
                val sessionState = when (appProperty.isIdleSession()) {
                    true -> SessionState.Idle.INSTANCE
                    false -> SessionState.Ready.INSTANCE
                }
                viewStateChanged(SsoLoginViewState.Route(sessionState))
            }
            setStartedApp(isSaveStarted)
        } catch (kz: CodedException) {
            // Only a CodedException is turned into an Error state here.
            viewStateChanged(SsoLoginViewState.Error(kz))
        }
    }

    /**
     * Called from outside to announce that the SSO login has finished.
     */
    fun completeSsoLogin() {
        viewStateChanged(SsoLoginViewState.CompleteLogin)
    }

    fun showUpdateDialog() {
        viewStateChanged(SsoLoginViewState.ShowUpdateDialog)
    }

}
