/*
 * Drives a login screen: two-way bound fields hold the corp id, user id, password and save
 * checkbox, and LiveData fields publish progress, errors, messages and the startup outcome.
 * startLogin checks the network and the input, then starts an IO coroutine that runs loginProcess,
 * then getAppInfo (agent registration with fallback retries), then completedLogin, which posts the
 * startup state. As a lifecycle observer it reloads device info on resume and saves the fields on
 * pause. loginInProgress blocks a second login while one is running, and the AppSession singleton
 * carries user and property data between steps.
 */
package raltetix.androidViewer.login

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import app.core.AgentResponseException
import app.core.AppConfig
import app.core.AppSession
import app.core.AgentListLoader
import app.core.AppViewModel
import app.core.Analytics
import app.core.AppSettings
import app.core.Boundary
import app.core.CodedException
import app.core.ConnectionErrorType
import app.core.CredentialStore
import app.core.CookieManagerHelper
import app.core.DeviceFingerprint
import app.core.DeviceIdProvider
import app.core.HttpStatusException
import app.core.LogTags
import app.core.LoginErrorType
import app.core.Logger2
import app.core.NetworkStatus
import app.core.NetworkTypeDetector
import app.core.NetworkUtil
import app.core.AgentService as RAgent
import app.core.ServerType
import app.core.SessionInfo
import app.core.SsoLoginPrefs
import app.core.SystemInfo
import app.core.TextUtils2
import app.core.ValueLiveData
import raltetix.androidViewer.agentList.AgentListActivity
import app.core.AgentListManager

// 업무 로직은 ViewModel 에서 처리
class MainViewModel(app: Application) : AppViewModel(app),
    LifecycleEventObserver {
    /**
     * The Application is kept rather than an Activity, so the context can outlive screen
     * recreation along with the ViewModel.
     */
    private val appContext: Context = app

    /**
     * Although lazy, this is forced during construction because saveCheckBoxField's initializer
     * reads sessionInfo.saveCheckBox.
     */
    private val sessionInfo: SessionInfo by lazy { SessionInfo.create() }
    private val serverInfo: AppSettings by lazy { AppSettings.get() }
    /**
     * Set before the login coroutine launches and cleared in its finally block; startLogin and
     * validateLoginInput read it to refuse overlapping logins.
     */
    private var loginInProgress = false
    /**
     * Once true, getAppInfo never switches agent debug mode back on, so a fallback that turned it
     * off stays off for this ViewModel.
     */
    private var aesModeApplied = false

    val corpIdObservable: ObservableField<String> = ObservableField()
    val userIdObservable: ObservableField<String> = ObservableField()
    val userPassObservable: ObservableField<String> = ObservableField()
    /**
     * Starts from the stored checkbox state, so a saved preference is shown on first display.
     */
    val saveCheckBoxField = ObservableBoolean(sessionInfo.saveCheckBox)

    // 로그인 페이지 상태
    private val messageStateMutable = ValueLiveData<ConnectionErrorType>()

    val messageStateLive: LiveData<ConnectionErrorType>
        get() = messageStateMutable

    // 로그인 진행 상태
    private val loginStateMutable = ValueLiveData<Boundary>()
    val loginStateLive: LiveData<Boundary>
        get() = loginStateMutable

    //  로그인 에러 상태
    private val loginErrorMutable = ValueLiveData<CodedException?>()
    val loginErrorLive: LiveData<CodedException?>
        get() = loginErrorMutable

    //  app 시작 상태
    private val startupMutable = ValueLiveData<SessionState>()
    val startupLive: LiveData<SessionState>
        get() = startupMutable

    // 로그인 가능 상태
    private val loginEnabledMutable = ValueLiveData<Boolean>()
    val loginEnabledLive: LiveData<Boolean>
        get() = loginEnabledMutable

    // serverType 선택한 상태
    private val serverTypeMutable =
        ValueLiveData(AppSettings.get().serverType)
    val serverTypeLive: LiveData<ServerType.ServerTypeValue>
        get() = serverTypeMutable

    // 로그인 페이지 보안 상태
    private val securityFlagMutable = ValueLiveData<Boolean>()
    val securityFlagLive: LiveData<Boolean>
        get() = securityFlagMutable

    // 로그인 에러  메시지 상태
    private val errorTypeMutable = ValueLiveData<LoginErrorType?>()
    val errorTypeLive: LiveData<LoginErrorType?>
        get() = errorTypeMutable


    // Session key 초기화
    private fun resetAgentSessions() {
        AppSession.get().clearSession()
        AgentListActivity.clearListHistory()
        raltetix.androidViewer5x.agentList.AgentListActivity.clearHistory()
        AgentListManager.clear()
    }
    private fun refreshLoginEnabled() {
        // Login is enabled only when NetworkStatus is not blocked and the device is neither
        // offline nor restricted; in this class it is computed once, from init.
        val enabled = !NetworkStatus.get(appContext).isBlocked &&
            !isDeviceOffline()
        loginEnabledMutable.value = enabled
    }

    private fun isAutoLoginEnabled(): Boolean = NetworkStatus.get(appContext).isAutoLogin

    private fun isDeviceOffline(): Boolean =
        NetworkUtil.isOffline(appContext) || NetworkUtil.isRestricted(appContext)

    private suspend fun keepLoginProcess(
        userId: String?,
        userPass: String?,
        type: String?
    ): Boolean {
        // Stays false if a CodedException is thrown before the credential step finishes.
        var result = false
        try {
            val userInfo = AppSession.get().userInfo
            val serverAddr = AppSession.get().appProperty.serverAddress()
            // With save-login on, the credentials go to CredentialStore and the loader's session
            // key is cleared; otherwise the server address becomes the session key.
            if (AppSession.get().appProperty.isSaveLogin) {
                CredentialStore.save(
                    userId,
                    userPass,
                    type,
                    userInfo.corpId,
                    serverAddr
                )
                AgentListLoader.setSessionKey("")
            } else {
                AgentListLoader.setSessionKey(serverAddr)
            }
            result = true
            // This runs after the save, so fields blocked by policy are wiped from sessionInfo
            // even though they were just stored.
            if (AppSession.get().appProperty.isSecure) {
                Logger2.debug("Security enabled. Clear login info")
                clearSavedCredentials()
            }
            setStartedApp(true)

            // With keep-login, login type 3 posts Idle and type 4 posts Failed, or
            // NOT_REGISTERED_EMAIL when the email is empty; any other type posts nothing. Without
            // keep-login, the security flag mirrors isSaveLogin and Ready is posted.
            if (AppSession.get().appProperty.isKeepLogin) {
                val lType = AppSession.get().appProperty.loginType()
                when (lType) {
                    3 -> {
                        // LiveData.setValue must run on the main thread, so each post from this
                        // suspend function switches dispatcher first.
                        withContext(Dispatchers.Main) { startupMutable.setValue(SessionState.Idle.INSTANCE) }
                    }

                    4 -> {
                        withContext(Dispatchers.Main) {
                            if (TextUtils.isEmpty(userInfo.email)) {
                                postErrorTypeTo(LoginErrorType.NOT_REGISTERED_EMAIL)
                            } else {
                                startupMutable.setValue(SessionState.Failed.INSTANCE)
                            }
                        }
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    securityFlagMutable.setValue(AppSession.get().appProperty.isSaveLogin)
                    startupMutable.setValue(SessionState.Ready.INSTANCE)
                }
            }
        } catch (e: CodedException) {
            withContext(Dispatchers.Main) {
                loginStateMutable.setValue(Boundary.END)
                loginErrorMutable.setValue(e)
            }
        }
        return result
    }

    // 기기 & OS 정보
    private fun loadPreferences() {
        // Called on every ON_RESUME, so AppConfig's device model, OS version and id are refreshed
        // each time the screen returns.
        val systemInfo = SystemInfo.load(appContext)
        // Device Info
        AppConfig.deviceModel = systemInfo.model
        AppConfig.osVersion = systemInfo.version
        // Hardware Id
        AppConfig.deviceId = DeviceIdProvider.getDeviceId()
        AppConfig.initialized = true
    }

    // server 정보 설정
    private suspend fun loginProcess(
        corpId: String?,
        userId: String?,
        userPass: String?,
        saveCheckBoxState: Boolean
    ) {
        // region server 설정
        saveLoginFields()
        // Unless the server type is SERVER, the product type follows the corp id: blank (for
        // example "") gives STANDARD, and any non-blank value such as "c1" gives ENTERPRISE.
        if (serverInfo.serverType != ServerType.ServerTypeValue.SERVER) {
            if (TextUtils2.isBlank(corpId)) {
                serverInfo.applyProductType(appContext, ServerType.ServerTypeValue.STANDARD)
            } else {
                serverInfo.applyProductType(appContext, ServerType.ServerTypeValue.ENTERPRISE)
            }
        }

        // Outside corp mode, sessionInfo is updated before the request and is already persisted by
        // saveLoginFields. In corp mode it is written and saved only after a successful
        // registration with the box ticked.
        if (!NetworkUtil.isCorpMode()) {
            sessionInfo.corpId = corpId
            sessionInfo.userId = userId
            sessionInfo.userPass = userPass
            sessionInfo.saveCheckBox = saveCheckBoxState
        }

        // The session's userInfo is overwritten only when both id and password are non-blank;
        // otherwise the earlier values are kept and used for the request.
        if (!TextUtils2.isBlank(userId) && !TextUtils2.isBlank(userPass)) {
            val userInfo = AppSession.get().userInfo
            userInfo.userId = userId
            userInfo.userPass = userPass
            userInfo.corpId = corpId
        }

        withContext(Dispatchers.Main) {
            // START is posted before the network call; every failure path in
            // startOAuth2LoginThread and getAppInfo posts END to close it.
            loginStateMutable.setValue(Boundary.START)
        }
        // endregion

        // region app 등록
        val loginCorpId = AppSession.get().userInfo.corpId
        val result =
            getAppInfo(userId, userPass, loginCorpId, "3", "N")
        // All three conditions must hold. A failed registration or an unticked box leaves the
        // stored corp credentials unchanged.
        if (NetworkUtil.isCorpMode() && result && saveCheckBoxState) {
            sessionInfo.corpId = corpId
            sessionInfo.userId = userId
            sessionInfo.userPass = userPass
            sessionInfo.saveCheckBox = saveCheckBoxState
            sessionInfo.save()
        }
        // endregion
    }

    // Error callback
    private fun postErrorTypeTo(type: LoginErrorType) {
        errorTypeMutable.setValue(type)
    }

    /**
     * Switches to the main dispatcher, so it can be called from the IO login coroutine.
     */
    private suspend fun notifyMessageState(state: ConnectionErrorType) {
        withContext(Dispatchers.Main) {
            messageStateMutable.setValue(state)
        }
    }

    // Https Request
    private fun configureNetwork() {
        // The standard JVM property turns off persistent HttpURLConnection connections for the
        // whole process, not just this screen.
        System.setProperty("http.keepAlive", "false")
        CookieManagerHelper.init(appContext)
    }

    // Corpid 저장
    private fun applyCorpId(corpId: String) {
        serverInfo.setCorpId(appContext, corpId)
        serverInfo.save()
    }

    private fun saveLoginFields() {
        // A null corp field is stored as an empty corp id.
        applyCorpId(corpIdObservable.get() ?: "")
        if (!NetworkUtil.isCorpMode()) {
            // With the box unticked, the stored corp id, user id and password are blanked, but the
            // unticked state itself is still saved; for example, unticking and pausing leaves only
            // saveCheckBox=false on disk.
            if (saveCheckBoxField.get()) {
                sessionInfo.corpId = corpIdObservable.get()
                sessionInfo.userId = userIdObservable.get()
            } else {
                sessionInfo.corpId = ""
                sessionInfo.userId = ""
            }
            sessionInfo.userPass = if (saveCheckBoxField.get()) userPassObservable.get() else ""
            sessionInfo.saveCheckBox = saveCheckBoxField.get()
            sessionInfo.save()
        }
    }

    private fun startOAuth2LoginThread(
        corpId: String, user: String, pass: String, saveLogin: Boolean
    ) {
        // The flag is set on the calling thread before launch, so a second tap arriving before the
        // coroutine starts is already rejected.
        loginInProgress = true
        viewModelScope.launch(Dispatchers.IO) {
            try {
                Analytics.startTrace("sc_login_loading")

                try {
                    loginProcess(corpId, user, pass, saveLogin)

                } catch (e: AgentResponseException) {
                    // Result code 832 becomes the NOT_AUTH_EMAIL message state, and any other code
                    // is published as a login error; END follows in both cases.
                    if (e.resultCode == 832) {
                        notifyMessageState(ConnectionErrorType.NOT_AUTH_EMAIL)
                    } else {
                        withContext(Dispatchers.Main) { loginErrorMutable.setValue(e) }
                    }
                    withContext(Dispatchers.Main) { loginStateMutable.setValue(Boundary.END) }
                } catch (e: CodedException) {
                    Logger2.error(e)
                    LogTags.error(
                        e.getErrorCode().toString(),
                        "Login failed",
                        e.getFormattedMessage().toString()
                    )
                    // Error code 63805 is reported as the PROXY message state instead of a login
                    // error.
                    if (e.getErrorCode() == 63805) {
                        notifyMessageState(ConnectionErrorType.PROXY)
                    } else {
                        withContext(Dispatchers.Main) { loginErrorMutable.setValue(e) }
                    }
                    withContext(Dispatchers.Main) { loginStateMutable.setValue(Boundary.END) }
                }
            } finally {
                // Runs even if an unexpected exception escapes, so the trace always stops and
                // login can be retried.
                Analytics.stopTrace("sc_login_loading")
                loginInProgress = false
            }
        }
    }

    // 로그인 input 유효성 체크
    private fun validateLoginInput(): Boolean {
        // Checks run in order (server, user id, password) and only the first failure is posted. If
        // all pass, the result is false only when a login is already running, and no error is
        // posted then.
        val serverMissingOffline = NetworkUtil.isOffline(appContext) &&
            TextUtils2.isBlank(serverInfo.host)
        if (serverMissingOffline) {
            postErrorTypeTo(LoginErrorType.NOT_INPUT_SERVER)
            return false
        }

        val user = userIdObservable.get()

        if (user == null || user.isEmpty()) {
            postErrorTypeTo(LoginErrorType.NOT_INPUT_EMAIL)
            return false
        }

        val pass = userPassObservable.get()
        if (pass == null || pass.isEmpty()) {
            postErrorTypeTo(LoginErrorType.NOT_INPUT_PASS)
            return false
        }
        return !loginInProgress
    }

    // 보안 정책으로 차단된 아이디&비밀번호 저장된 값 삭제
    private fun clearSavedCredentials() {
        val property = AppSession.get().appProperty

        // Each policy flag is applied on its own, and sessionInfo is saved either way.
        if (property.isIdSaveBlocked) {
            sessionInfo.userId = ""
            userIdObservable.set("")
        }
        if (property.isPasswordSaveBlocked) {
            sessionInfo.userPass = ""
            userPassObservable.set("")
        }
        sessionInfo.save()
    }

    // 최종 앱 등록
    private suspend fun getAppInfo(
        userId: String?,
        userPass: String?,
        bizId: String?,
        type: String,
        oAuthLogin: String,
        isV2Version: Boolean = true
    ): Boolean {
        // Debug mode is switched on only on this ViewModel's first registration attempt.
        if (!aesModeApplied) {
            RAgent.setDebugMode(true)
            aesModeApplied = true
            Logger2.debug("<AES mode>")
        }

        // Null ids are passed to the fingerprint as empty strings.
        val key = DeviceFingerprint.buildFingerprint(appContext, bizId ?: "", userId ?: "")

        var success = false
        try {
            // A Java method taking the continuation: called as the suspend function it is.
            success = suspendCoroutineUninterceptedOrReturn<Boolean> { RAgent.registerAgentDefault(
                userId,
                userPass,
                type,
                bizId,
                false,
                AppConfig.getDeviceName(appContext),
                DeviceIdProvider.getDeviceId(),
                oAuthLogin,
                isV2Version,
                key,
                it
            ) }
        } catch (e: AgentResponseException) {
            val errorCode = e.resultCode
            // Result code 111 while the agent is connected turns debug mode off and repeats the
            // call with the same arguments.
            if (RAgent.isConnected() && errorCode == 111) {
                RAgent.setDebugMode(false)
                Logger2.info("Retry with Non-AES...")
                return getAppInfo(
                    userId,
                    userPass,
                    bizId,
                    type,
                    oAuthLogin,
                    isV2Version
                )
            } else if (NetworkUtil.isRestricted(appContext) && errorCode == 116) {
                // On a restricted network, code 116 ends the progress state and returns false
                // without publishing an error.
                withContext(Dispatchers.Main) { loginStateMutable.setValue(Boundary.END) }
                return false
            } else {
                throw e
            }
        } catch (e: HttpStatusException) {
            // A 404 from the V2 call triggers one retry with isV2Version false; a 404 from that V1
            // call is rethrown, which bounds this fallback to a single retry.
            if (!isV2Version || e.getStatusCode() != 404) {
                throw e
            }
            Logger2.info("Retry is V1Server Call")
            return getAppInfo(
                userId,
                userPass,
                bizId,
                type,
                oAuthLogin,
                false
            )
        }
        val appProperty = AppSession.get().appProperty
        // After a successful call, a negative retry count with an update required posts UPDATE and
        // returns false. A retry count of 0 or more, for example 2, posts EXPIRED and returns true
        // without calling completedLogin. Every other case runs completedLogin.
        val retryCount = appProperty.retryCount()
        if (success) {
            if (retryCount < 0) {
                if (appProperty.isUpdateRequired) {
                    notifyMessageState(ConnectionErrorType.UPDATE)
                    return false
                }
            } else {
                notifyMessageState(ConnectionErrorType.EXPIRED)
                return true
            }
        }
        completedLogin()
        return true
    }

    fun startLogin() {
        // Network type 0 only posts NET_TYPE_NONE; the launch is needed because notifyMessageState
        // suspends.
        if (!loginInProgress) {
            when (NetworkTypeDetector.getInstance()
                .getActiveNetworkType(appContext)) {
                0 -> viewModelScope.launch {
                    notifyMessageState(ConnectionErrorType.NET_TYPE_NONE)
                }

                else -> if (validateLoginInput()) {
                    startOAuth2LoginThread(
                        corpIdObservable.get() ?: "",
                        userIdObservable.get() ?: "",
                        userPassObservable.get() ?: "",
                        saveCheckBoxField.get()
                    )
                }
            }
        }
    }

    /**
     * Runs the saved-credential and startup flow without agent registration, on viewModelScope's
     * main dispatcher, with login type "3".
     */
    fun keepLoginProcess() {
        if (validateLoginInput()) {
            viewModelScope.launch {
                keepLoginProcess(
                    userIdObservable.get()!!,
                    userPassObservable.get()!!,
                    "3"
                )
            }
        }
    }

    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        // Resume refreshes device info and clears the started flag; pause persists the current
        // fields through saveLoginFields.
        if (event == Lifecycle.Event.ON_RESUME) {
            loadPreferences()
            clearStartedApp()
        } else if (event == Lifecycle.Event.ON_PAUSE) {
            saveLoginFields()
        }
    }

    suspend fun completedLogin() {
        try {
            val property = AppSession.get().appProperty

            // Nothing is posted when the session has no property object, so the screen receives no
            // startup state in that case.
            if (property != null) {
                AgentListLoader.setSessionKey(property.serverAddress())

                setStartedApp(true)

                if (property.isSecure) {
                    Logger2.debug("Security enabled. Clear login info")
                    clearSavedCredentials()
                }

                // 자동 로그인
                if (AppSession.get().appProperty.isKeepLogin()) {
                    val lType = AppSession.get().appProperty.loginType()
                    when (lType) {
                        3 -> {
                            withContext(Dispatchers.Main) { startupMutable.setValue(SessionState.Idle.INSTANCE) }
                        }

                        4 -> {
                            withContext(Dispatchers.Main) {
                                if (TextUtils.isEmpty(AppSession.get().userInfo.email)) {
                                    postErrorTypeTo(LoginErrorType.NOT_REGISTERED_EMAIL)
                                } else {
                                    startupMutable.setValue(SessionState.Failed.INSTANCE)
                                }
                            }
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        securityFlagMutable.setValue(AppSession.get().appProperty.isSaveLogin)
                        startupMutable.setValue(SessionState.Ready.INSTANCE)
                    }
                }
            }
        } catch (e: CodedException) {
            loginStateMutable.setValue(Boundary.END)
            loginErrorMutable.setValue(e)
        }
    }

    /**
     * Both setting and clearing the started flag reset the SSO login check to false and its type
     * to 0.
     */
    private fun setStartedApp(started: Boolean) {
        NetworkStatus.get(appContext).setStarted(started)
        SsoLoginPrefs.init(appContext).setCheckSsoLogin(false)
        SsoLoginPrefs.init(appContext).setCheckSsoLoginType(0)
    }

    fun clearStartedApp() {
        setStartedApp(false)
    }

    // 앱 종료 시 세션 종료
    fun finishSession() {
        resetAgentSessions()
        clearStartedApp()
    }

    // App 시작
    init {
        // Property initializers run before this block, so sessionInfo is already loaded. Each new
        // instance configures networking, sets the device id, computes login availability and
        // clears agent sessions.
        configureNetwork()
        AppConfig.deviceId = DeviceIdProvider.getDeviceId()
        refreshLoginEnabled()
        resetAgentSessions()
    }
}
