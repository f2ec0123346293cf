/*
 * Backs an about and settings screen by holding server, proxy, background-mode and language values
 * that bound views edit, and by exposing screen states and one-off events as LiveData. The server
 * and proxy objects are built lazily from AppSettings and ConnectionPrefs, and construction
 * already forces the server object by normalizing its address. The toggle methods change these
 * objects and some write straight to the preference stores. The server address, proxy and
 * background-mode time are written back to AppSettings only when an observed lifecycle reaches
 * ON_STOP, so this object must be registered as a lifecycle observer.
 */
package raltetix.androidViewer.about

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.View
import android.webkit.CookieManager
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.core.AgentListManager
import app.core.Analytics
import app.core.AppConfig
import app.core.AppSession
import app.core.AppSettings
import app.core.AppViewModel
import app.core.BackgroundModeObservable
import app.core.ConnectionPrefs
import app.core.Logger2
import app.core.NetworkUtil
import app.core.ProxySettings
import app.core.RegexUtil
import app.core.ServerSettings
import app.core.ServerType
import app.core.SsoLoginPrefs
import app.core.SslMode
import app.core.ValueLiveData

class AboutViewModel(app: Application) : AppViewModel(app), LifecycleEventObserver {
    private val appContext = app
    private val settingPreference = AppSettings.getInstance()

    /**
     * Built on first access from the stored proxy values. Later edits stay in this object until
     * savePreferences copies them back, except useProxy, which toggleProxy also saves at once.
     */
    private val proxySettings = lazy {
        ProxySettings().apply {
            proxyAddress = settingPreference.proxyHost
            proxyPort = settingPreference.proxyPort
            proxyUserId = settingPreference.proxyUser
            proxyUserPass = settingPreference.proxyPassword
            useProxy = settingPreference.useProxy
        }
    }
    /**
     * Starts with serverEnabled false and no SSL mode. normalizeServerUrl, run from init, sets
     * sslMode from the address scheme.
     */
    private val serverSettings = lazy {
        ServerSettings().apply {
            serverEnabled = false
            productType = settingPreference.serverType
            sslMode = null
            serverAddress = settingPreference.serverCustomAddr
            visibility = if (ConnectionPrefs.getInstance(appContext).serverSettingVisible) View.VISIBLE else View.GONE
            loggingEnabled = ConnectionPrefs.getInstance(appContext).loggingEnabled
        }
    }
    /**
     * Both fields come from the same stored background time: the enum value and its display text
     * for this context.
     */
    private val backgroundModeObservable = BackgroundModeObservable()
        .apply {
            time = ServerType.BackgroundModeTime.fromTime(settingPreference.backgroundModeTime)
            text = ServerType.BackgroundModeTime.fromTime(settingPreference.backgroundModeTime)
                .getConvertTime(app)
        }

    /**
     * The state is written through the mutable holder and exposed only as read-only LiveData
     * through getTypeState.
     */
    private val typeMutable = ValueLiveData<ViewerState>()
    private val typeState: LiveData<ViewerState> = typeMutable

    /**
     * One-off events such as an invalid URL or a copy result, exposed read-only through getEvents.
     */
    private val eventMutable = ValueLiveData<AboutEvent>()
    private val events: LiveData<AboutEvent> = eventMutable

    private val warningVisible = ObservableBoolean()
    private val observableLanguage = ObservableField(AppConfig.DEFAULT_LANGUAGE)

    private var currentLanguage = AppConfig.DEFAULT_LANGUAGE

    companion object {
        private const val HTTP_PREFIX = "http://"
        private const val HTTPS_PREFIX = "https://"
        private const val SCHEME_SEPARATOR = "://"
        private const val MAC_ADDRESS_LABEL = "MAC_ADDRESS_LABEL"
    }

    init {
        normalizeServerUrl()
        updateWarningVisibility()
    }

    /**
     * Runs on ON_STOP. It first clears the last posted state and event, then writes the edited
     * server address, proxy fields and background time into AppSettings and saves them in one
     * call.
     */
    private fun savePreferences() {
        typeMutable.value = null
        eventMutable.value = null
        settingPreference.apply {
            updateServerCustomAddr(serverSettings.value.serverAddress)
            proxyHost = proxySettings.value.proxyAddress
            proxyPort = proxySettings.value.proxyPort
            proxyUser = proxySettings.value.proxyUserId
            proxyPassword = proxySettings.value.proxyUserPass
            useProxy = proxySettings.value.useProxy
            backgroundModeTime = backgroundModeObservable.time.rawValue
            save()
        }
    }

    /**
     * The warning is shown when no cached agent list or no agents exist. Otherwise it is shown
     * only when the agent count exceeds the stored threshold and the product type is not SERVER,
     * so with a threshold of 5, six agents on a STANDARD setup show it and six on SERVER do not.
     */
    private fun updateWarningVisibility() {
        val connectionCount = AgentListManager.fromCache(null, null)?.agentCount ?: 0
        if (connectionCount > 0) {
            val versionThreshold = ConnectionPrefs.getInstance(appContext).versionThreshold
            warningVisible.set(
                connectionCount > versionThreshold &&
                        AppSettings.getInstance().serverType != ServerType.ServerTypeValue.SERVER
            )
        } else {
            warningVisible.set(true)
        }
    }

    fun isRemoteEnabled(): Boolean =
        ConnectionPrefs.getInstance(appContext).remoteEnabled

    fun isAutoSettingEnabled(): Boolean =
        settingPreference.autoSettingEnabled

    /**
     * Checks the enterprise address when the product type is not SERVER, otherwise the custom
     * server address. It returns true when RegexUtil reports a match against the fixed domain
     * pattern, or whenever remote use is disabled.
     */
    fun isExternalDomain(): Boolean {
        val kommaSplit = if (AppSettings.getInstance().serverType != ServerType.ServerTypeValue.SERVER) {
            AppSettings.getInstance().enterpriseAddr
        } else {
            AppSettings.getInstance().serverCustomAddr
        }
        val regexUtil = RegexUtil("rview\\.com")
        return regexUtil.matches(kommaSplit) || !isRemoteEnabled()
    }

    /**
     * Disables remote use first. Cookies are removed only for stored SSO login types 1 to 4, and
     * the timeout state is set at once without waiting for the asynchronous removal callback.
     */
    fun clearCookies() {
        ConnectionPrefs.getInstance(appContext).setRemoteEnabled(false)
        val ssoLoginType = SsoLoginPrefs.init(appContext).checkSsoLoginType
        if (ssoLoginType == 1 || ssoLoginType == 2 || ssoLoginType == 3 || ssoLoginType == 4) {
            CookieManager.getInstance()
                .removeAllCookies { success: Boolean ->
                    onCookiesRemoved(success)
                }
        }
        setState(ViewerState.TimeoutState.INSTANCE)
    }

    /**
     * Called from the cookie removal callback. Only on success is the stored SSO login type reset
     * to 0, so after a failed removal the type stays set.
     */
    private fun onCookiesRemoved(success: Boolean) {
        if (success) {
            Logger2.info("Docomo & Saml2 Cookies Remove!!!")
            SsoLoginPrefs.init(appContext).setCheckSsoLoginType(0)
        }
    }

    /**
     * Every call also flips the enabled flag before storing the new time and its display text.
     */
    fun setBackgroundModeTime(backgroundModeTime: ServerType.BackgroundModeTime) {
        toggleBackgroundMode()
        backgroundModeObservable.time = backgroundModeTime
        backgroundModeObservable.text = backgroundModeObservable.time.getConvertTime(appContext)
    }

    fun normalizeServerUrl() {
        if (settingPreference.serverCustomAddr != serverSettings.value.serverAddress) {
            Analytics.logEvent("server_url", serverSettings.value.serverAddress)
        }
        settingPreference.updateServerCustomAddr(serverSettings.value.serverAddress)
        serverSettings.value.apply {
            serverAddress = if (!serverSettings.value.serverAddress.isNullOrEmpty()) {
                when {
                    serverSettings.value.serverAddress.startsWith(HTTPS_PREFIX) -> {
                        serverSettings.value.sslMode = SslMode.USE_SSL
                        serverSettings.value.serverAddress
                    }

                    serverSettings.value.serverAddress.startsWith(HTTP_PREFIX) -> {
                        serverSettings.value.sslMode = SslMode.NO_SSL
                        serverSettings.value.serverAddress
                    }

                    else -> {
                        serverSettings.value.sslMode = SslMode.USE_SSL
                        val index = serverSettings.value.serverAddress.indexOf(SCHEME_SEPARATOR)
                        val serverSchemeName =
                            if (index >= 0) {
                                HTTPS_PREFIX.removeSuffix(SCHEME_SEPARATOR) +
                                        serverSettings.value.serverAddress.substring(index)
                            } else {
                                HTTPS_PREFIX + serverSettings.value.serverAddress
                            }
                        serverSchemeName
                    }
                }
            } else {
                serverSettings.value.sslMode = SslMode.USE_SSL
                HTTPS_PREFIX
            }
        }
    }

    fun postEvent(eventType: AboutEvent) {
        eventMutable.value = eventType
    }

    /**
     * A detail section toggles the server settings view and a header section applies the URL, and
     * both count as handled. Any other section returns false.
     */
    fun handleRequest(request: AboutSection): Boolean {
        return if (request is AboutSection.AboutSectionDetail) {
            toggleServerSettingVisible()
            true
        } else if (request is AboutSection.AboutSectionHeader) {
            applyServerUrl()
            true
        } else {
            false
        }
    }

    /**
     * Only the SERVER product type validates and stores the address. An empty address, a scheme
     * alone, or an address that contains neither scheme posts InvalidServerUrl and stops before
     * any state change. Every other case ends in updateStatus.
     */
    private fun applyServerUrl() {
        if (settingPreference.serverType == ServerType.ServerTypeValue.SERVER) {
            if (isEmptyOrSchemeOnly() ||
                !(serverSettings.value.serverAddress.contains(HTTP_PREFIX)
                        or (serverSettings.value.serverAddress.contains(HTTPS_PREFIX)))
            ) {
                postEvent(AboutEvent.InvalidServerUrl)
                return
            }
            if (AppSettings.getInstance().serverCustomAddr != serverSettings.value.serverAddress) {
                Analytics.logEvent("server_url", serverSettings.value.serverAddress)
            }
            AppSettings.getInstance().updateServerCustomAddr(serverSettings.value.serverAddress)
        }
        updateStatus()
    }

    private fun isEmptyOrSchemeOnly(): Boolean {
        return serverSettings.value.serverAddress.isEmpty() ||
                serverSettings.value.serverAddress == HTTP_PREFIX ||
                serverSettings.value.serverAddress == HTTPS_PREFIX
    }

    fun setState(type: ViewerState) {
        typeMutable.value = type
    }

    /**
     * With remote enabled, the app property picks the idle state for the new agent list and the
     * loading state otherwise. With remote disabled, it sets the timeout state.
     */
    private fun updateStatus() {
        setState(
            when {
                ConnectionPrefs.getInstance(appContext).remoteEnabled ->
                    if (AppSession.getInstance().appProperty.useNewAgentList()) ViewerState.IdleState.INSTANCE else ViewerState.LoadingState.INSTANCE

                else -> ViewerState.TimeoutState.INSTANCE
            }
        )
    }

    /**
     * Flips the stored visibility flag, then reads it back so the bound view follows the stored
     * value.
     */
    private fun toggleServerSettingVisible() {
        val instance = ConnectionPrefs.getInstance(appContext)
        instance.setServerSettingVisible(!instance.serverSettingVisible)
        serverSettings.value.apply {
            visibility = if (instance.serverSettingVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Persists the flipped flag, switches Logger2 to match it and mirrors it into the bound
     * settings.
     */
    fun toggleLogging() {
        val instance = ConnectionPrefs.getInstance(appContext)
        instance.setLoggingEnabled(!instance.loggingEnabled)
        if (instance.loggingEnabled) {
            Logger2.enableLogging()
        } else {
            Logger2.disableLogging()
        }
        serverSettings.value.loggingEnabled = instance.loggingEnabled
    }

    /**
     * From SERVER it applies STANDARD, then applies ENTERPRISE instead when NetworkUtil's
     * enterprise address equals the stored enterprise address. The bound productType still reads
     * STANDARD in that case. From any other type it applies SERVER. serverEnabled is flipped on
     * every call.
     */
    fun toggleProductType() {
        toggleServerEnabled()
        if (settingPreference.serverType == ServerType.ServerTypeValue.SERVER) {
            serverSettings.value.productType = ServerType.ServerTypeValue.STANDARD
            AppSettings.getInstance()
                .applyProductType(appContext, ServerType.ServerTypeValue.STANDARD)
            if (NetworkUtil.getServerAddress(
                    appContext,
                    ServerType.ServerTypeValue.ENTERPRISE
                ) == AppSettings.getInstance().enterpriseAddr
            ) {
                AppSettings.getInstance()
                    .applyProductType(appContext, ServerType.ServerTypeValue.ENTERPRISE)
            }
        } else {
            serverSettings.value.productType = ServerType.ServerTypeValue.SERVER
            AppSettings.getInstance().applyProductType(appContext, ServerType.ServerTypeValue.SERVER)
        }
        Analytics.logEvent("product_type")
    }

    /**
     * Unlike most settings here, the proxy flag is saved immediately instead of waiting for
     * ON_STOP.
     */
    fun toggleProxy() {
        settingPreference.apply {
            useProxy = !settingPreference.useProxy
            save()
            proxySettings.value.useProxy = settingPreference.useProxy
            Analytics.logEvent("use_proxy_is", settingPreference.useProxy)
        }
    }

    fun toggleProtocol() {
        val httpHttps =
            when (serverSettings.value.sslMode) {
                SslMode.USE_SSL -> {
                    serverSettings.value.sslMode = SslMode.NO_SSL
                    HTTP_PREFIX
                }

                else -> {
                    serverSettings.value.sslMode = SslMode.USE_SSL
                    HTTPS_PREFIX
                }
            }.let { it.removeSuffix(SCHEME_SEPARATOR) }

        Analytics.logEvent("http_https", httpHttps)
        val splitIdx = serverSettings.value.serverAddress.indexOf(SCHEME_SEPARATOR)
        if (splitIdx >= 0) {
            serverSettings.value.serverAddress = httpHttps +
                    serverSettings.value.serverAddress.substring(splitIdx)
        } else {
            serverSettings.value.serverAddress =
                "$httpHttps$SCHEME_SEPARATOR" + serverSettings.value.serverAddress
        }
    }

    fun toggleBackgroundMode() {
        backgroundModeObservable.isEnabled = !backgroundModeObservable.isEnabled
    }

    fun toggleServerEnabled() {
        serverSettings.value.serverEnabled = !serverSettings.value.serverEnabled
    }

    /**
     * Returns true and updates the bound field only when the language differs from the last one
     * recorded here. Repeating the same value returns false.
     */
    fun updateLanguage(currentLang: String): Boolean {
        return if (currentLanguage != currentLang) {
            currentLanguage = currentLang
            observableLanguage.set(currentLang)
            true
        } else false
    }

    /**
     * Copies the device ID, read with "-" as its argument, to the clipboard under a fixed label,
     * then posts a copy result whose text is "Copy : " followed by that ID.
     */
    fun copyMacAddress() {
        (appContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).also {
            ClipData.newPlainText(MAC_ADDRESS_LABEL, this.macAddress)
                .let { clip -> it.setPrimaryClip(clip) }
        }
        postEvent(AboutEvent.CopyResult("Copy : " + this.macAddress))
    }

    /**
     * Only ON_STOP persists edits. Changes still pending when the process ends before a stop are
     * not written.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_STOP) {
            savePreferences()
        }
    }

    /**
     * Read fresh from AppSettings on each access, so the copied value and the posted message come
     * from two separate reads.
     */
    val macAddress: String get() = settingPreference.getDeviceID("-")
    val versionName: String get() = "8.5.0.7"

    /* getter methods */
    fun getBackgroundModeObservable(): BackgroundModeObservable {
        return backgroundModeObservable
    }

    fun getObservableLanguage(): ObservableField<String> {
        return observableLanguage
    }

    fun getWarningVisible(): ObservableBoolean {
        return warningVisible
    }

    fun getEvents(): LiveData<AboutEvent> {
        return events
    }

    /**
     * Reading this forces the lazy object to be built if it does not exist yet.
     */
    fun getServerSettings(): ServerSettings {
        return serverSettings.value
    }

    fun getProxySettings(): ProxySettings {
        return proxySettings.value
    }

    fun getTypeState(): LiveData<ViewerState> {
        return typeState
    }
}
