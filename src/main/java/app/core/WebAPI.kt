/*
 * Wraps the server's endpoints for agent lookup, access checks, two-factor and email
 * authentication, power control, approval forms and the viewer handshake, on top of ApiClient's
 * request methods. Most methods create a request through helper, set its fields, call
 * populateParams, send helper.getParams() to a URL from urlInfo, cast the reply, and copy parts of
 * it into AppSession, AppConfig, AgentHolder or AgentListManager. fetchAppInfo replaces urlInfo,
 * so it must run before the calls that read URLs from it. The viewer methods pass state through
 * AppSession: authenticateViewer, waitViewer and fetchViewerWaitInfo store values that
 * confirmViewerWait and the notify methods read later.
 */
package app.core

import com.google.gson.Gson
import com.raltetix.data.AppProperty
import com.raltetix.data.ServerInfo
import com.raltetix.data.UrlInfo
import com.raltetix.data.UserInfoVO
import com.raltetix.data.response.ARPStateResponse
import com.raltetix.data.response.AgentApprovalList
import com.raltetix.data.response.AgentConnectOptionResponse
import com.raltetix.data.response.AgentListResponse
import com.raltetix.data.response.AgentStateResponse
import com.raltetix.data.response.AppInfoResponse
import com.raltetix.data.response.ApproverSearchResponse
import com.raltetix.data.response.BaseResponse
import com.raltetix.data.response.CheckAccessIdResponse
import com.raltetix.data.response.DataResponse
import com.raltetix.data.response.EmailAuthRequestResponse
import com.raltetix.data.response.GroupListResponse
import com.raltetix.data.response.QuickMenuListResponse
import com.raltetix.data.response.RecentApproverResponse
import com.raltetix.data.response.RemoteControlCount
import com.raltetix.data.response.RemoteControlCountResponse
import com.raltetix.data.response.SecurityAgreementResponse
import com.raltetix.data.response.VProAgentListResponse
import com.raltetix.data.response.VProPowerControlResponse
import com.raltetix.data.response.ViewerConnectResponse
import com.raltetix.data.response.WolPowerOnResponse
import com.raltetix.data.response.rx.ViewersAuthenticateResponse
import com.raltetix.data.response.rx.ViewersWaitInfoResponse
import com.raltetix.data.response.rx.ViewersWaitResponse
import com.raltetix.rx.model.AgentAuthenticateValues
import com.raltetix.rx.model.AgentConnectValues
import com.raltetix.rx.model.RemoteServerValues

import decorder.model.AgentInfo

import java.util.Locale
import java.util.StringTokenizer

import raltetix.androidViewer.sso.api.VersionApi
import app.core.AgentResponseException
import app.core.CodedException
import app.core.StringConverterFactory
import retrofit2.Retrofit

class WebApi : ApiClient() {
    /**
     * Passed to helper.setSessionOpen before build() by the access-id, agent state, agent option,
     * agent list, group list, two-factor token, app-info and viewer-wait requests. Nothing in this
     * class assigns it, so callers set it before those calls, and every such request built
     * afterwards sees the new value.
     */
    var sessionOpen: Boolean = false
    /**
     * Reset to false at the start of every checkAccessId call, before the request is sent. It
     * becomes true only for a REMOTECONTROL or REMOTECONTROLOTP work whose reply carries role "2",
     * so a request that throws leaves it false rather than keeping an earlier true.
     */
    var remoteControlMode: Boolean = false
    var lastRequestTag: String = ""

    /**
     * Copies a CheckAccessIdResponse into a new AgentSession, and also writes two values straight
     * into AppSession: a non-blank logKey into serverInfo and a non-blank agentGuid into
     * agentInfo. A non-blank lockTime or fileLimitSize is parsed as a base-10 long, so "300"
     * becomes 300L, and a non-numeric value throws NumberFormatException out of checkAccessId.
     */
    private fun toAgentSession(resp: CheckAccessIdResponse): AgentSession {
        val s: AgentSession = AgentSession()

        s.result = resp.result

        if (!TextUtils2.isBlank(resp.serverRec)) {
            s.serverRec = resp.serverRec
        }

        if (!TextUtils2.isBlank(resp.forcedScreenLockSet)) {
            s.forcedScreenLockSet = resp.forcedScreenLockSet
        }

        s.remoteIp = resp.remoteIp
        s.remotePort = resp.remotePort
        s.accessId = resp.accessId
        s.displayName = resp.displayName
        s.ssl = resp.ssl
        s.rvOemOptions = resp.rvOemOptions
        s.useAutoScreenLock = resp.useAutoScreenLock
        s.useScreenLockType = resp.useScreenLockType
        s.screenLockType = resp.screenLockType

        // A blank logKey leaves serverInfo.logKey at the value from an earlier access check, and
        // leaves the new session's logKey at its default.
        if (!TextUtils2.isBlank(resp.logKey)) {
            s.logKey = resp.logKey
            AppSession.get().serverInfo.logKey = resp.logKey
        }

        // toLong(10) accepts only an optional sign followed by decimal digits: "600" gives 600L,
        // while "10m" or "1.5" throws.
        if (!TextUtils2.isBlank(resp.lockTime)) {
            s.lockTime = resp.lockTime.toLong(10)
        }

        // Goes into the agent record held by AppSession, not into the AgentSession being built.
        if (!TextUtils2.isBlank(resp.agentGuid)) {
            AppSession.get().agentInfo.guid = resp.agentGuid
        }

        s.agentMac = resp.agentMac
        // These two fields are copied again without the blank check used above, so the session
        // ends up holding the response's own value, blank or null included.
        s.serverRec = resp.serverRec
        s.forcedScreenLockSet = resp.forcedScreenLockSet
        s.lockType = resp.lockType

        if (!TextUtils2.isBlank(resp.fileLimitSize)) {
            s.fileLimitSize = resp.fileLimitSize.toLong(10)
        }

        return s
    }

    /**
     * Returns its argument unchanged. The agent requests pass their ip through it, so the value
     * sent is exactly the caller's.
     */
    private fun identity(x: String?): String? {
        return x
    }

    /**
     * Every agent refresh in this class goes through here, handing the record to
     * AgentListManager.update.
     */
    private fun saveAgentInfo(updated: AgentInfo) {
        AgentListManager.update(updated)
    }

    /**
     * Asks the server whether the agent behind guid is powered on. agent.powerState is set from
     * the reply, using 0 as parseIntOr's fallback, before success is checked, so the caller's
     * object changes even on failure. Only a successful reply pushes the record into
     * AgentListManager. Any exception, including a failed cast, is printed and turns into false.
     */
    fun checkWolPower(agent: AgentInfo, guid: String?, userKey: String?): Boolean {
        try {
            val helper: FormBuilderHelper = this.helper.create(ActivationRequest::class.java)
            val activationRequest: ActivationRequest = helper.build() as ActivationRequest
            activationRequest.setGuid(guid)
            activationRequest.setUserKey(userKey)
            activationRequest.populateParams()
            val response: ARPStateResponse = this.postRequest(
                urlInfo.wolPowerCheckUrl,
                ARPStateResponse::class.java,
                helper.getParams()
            ) as ARPStateResponse
            // errorCode is always overwritten. errorMessage changes only for non-empty data, so
            // after a reply without data the message from an earlier call is still in AppConfig.
            // The same pattern recurs in the methods below.
            AppConfig.errorCode = response.resultCode
            agent.powerState = TextUtils2.parseIntOr(response.powerState, 0)
            if (!response.data.isNullOrEmpty()) {
                AppConfig.errorMessage = response.data
            }
            if (response.isSuccess) {
                this.saveAgentInfo(agent)
                return true
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Sends the wake-on-LAN request for guid, with the user key taken from AppSession's
     * appProperty rather than from a parameter. Nothing is copied into AppConfig: the caller reads
     * the returned WolPowerOnResponse, and transport or server errors escape as CodedException.
     */
    @Throws(CodedException::class)
    fun requestWolPowerOn(guid: String?): WolPowerOnResponse {
        val helper: FormBuilderHelper = this.helper.create(WolPowerOnRequest::class.java)
        val wolPowerOnRequest: WolPowerOnRequest = helper.build() as WolPowerOnRequest
        wolPowerOnRequest.setGuid(guid)
        wolPowerOnRequest.setUserKey(AppSession.get().appProperty.userKey)
        wolPowerOnRequest.populateParams()
        return this.postRequest(
            this.urlInfo.wolPowerOnUrl,
            WolPowerOnResponse::class.java,
            helper.getParams()
        ) as WolPowerOnResponse
    }

    /**
     * Activates the agent identified by guid under bizId and userKey. The result code and any
     * non-empty data land in AppConfig for display. An exception is logged and reported as false
     * while AppConfig stays untouched, so only AppConfig separates a refusal from a transport
     * failure.
     */
    fun activateAgent(unusedIp: String?, guid: String?, bizId: String?, userKey: String?): Boolean {
        try {
            val helper: FormBuilderHelper = this.helper.create(AuthParams::class.java)
            val authParams: AuthParams = helper.build() as AuthParams
            authParams.setGuid(guid)
            authParams.setBizId(bizId)
            authParams.setUserKey(userKey)
            authParams.populateParams()
            val response: DataResponse = this.postRequest(
                this.urlInfo.agentActivationUrl,
                DataResponse::class.java,
                helper.getParams()
            ) as DataResponse
            AppConfig.errorCode = response.resultCode
            if (!response.data.isNullOrEmpty()) {
                AppConfig.errorMessage = response.data
            }
            return response.isSuccess
        } catch (e: Exception) {
            Logger2.error(e)
            return false
        }
    }

    /**
     * Returns the result code as a string on a normal reply. On AgentResponseException it returns
     * the error response's result string. On any other failure it returns "".
     */
    fun agreeConnectAgreement(guid: String?): String {
        try {
            // Only the guid goes into this request; no user key is set.
            val helper: FormBuilderHelper = this.helper.create(AgentConnectAgreeRequest::class.java)
            val agentConnectAgreeRequest: AgentConnectAgreeRequest =
                helper.build() as AgentConnectAgreeRequest
            agentConnectAgreeRequest.setGuid(guid)
            agentConnectAgreeRequest.populateParams()
            return (this.postRequest(
                this.urlInfo.agentConnectAgreeUrl,
                BaseResponse::class.java,
                helper.getParams()
            ) as BaseResponse).resultCode.toString()
        } catch (e: AgentResponseException) {
            // Catch clauses are tried in order, so this clause has to stay above the Exception
            // clause. Otherwise the generic clause would take the exception if it is an Exception
            // subtype, and the caller would get "" instead of the server's result.
            return e.response.result
        } catch (e2: Exception) {
            Logger2.error(e2)
            return ""
        }
    }

    /**
     * Refreshes one agent's state. status comes from the reply's status field, with 0 as
     * parseIntOr's fallback, and expired is copied as is. When the reply carries an agentString, a
     * fresh AgentInfo parsed from it is saved in place of agent. In that case the values just
     * written to agent remain only on the caller's object.
     */
    @Throws(CodedException::class)
    fun checkAgentState(agent: AgentInfo, ip: String?, guid: String?, userKey: String?): Boolean {
        val agentIp: String? = this.identity(ip)
        val helper: FormBuilderHelper = this.helper.create(AgentCheckRequest::class.java)
        helper.setSessionOpen(this.sessionOpen)
        val agentCheckRequest: AgentCheckRequest = helper.build() as AgentCheckRequest
        agentCheckRequest.setGuid(guid)
        agentCheckRequest.setUserKey(userKey)
        agentCheckRequest.setIp(agentIp)
        agentCheckRequest.populateParams()
        val response: AgentStateResponse = this.postRequest(
            this.urlInfo.agentCheckUrl,
            AgentStateResponse::class.java,
            helper.getParams()
        ) as AgentStateResponse
        agent.status = TextUtils2.parseIntOr(response.status, 0)
        agent.expired = response.expired
        // parseAgentInfo can throw NumberFormatException for a non-numeric STATUS or
        // NOAUTHAGENTDELETE entry, and that exception escapes this method.
        saveAgentInfo(if (TextUtils2.isBlank(response.agentString)) agent else parseAgentInfo(response.agentString))
        return response.isSuccess
    }

    /**
     * Sends the same request to the same URL as checkAgentState, but reads status and isRemote out
     * of agentString with the pattern "=(.+?);" instead of using the reply's own fields. The lazy
     * group stops at the first ';' after '=', so an entry "STATUS=2;" yields "2". When nothing
     * usable is found, status becomes parseIntOr's fallback 0.
     */
    @Throws(CodedException::class)
    fun checkAgentStatus(agent: AgentInfo, ip: String?, guid: String?, userKey: String?): Boolean {
        val agentIp: String? = this.identity(ip)
        val helper: FormBuilderHelper = this.helper.create(AgentCheckRequest::class.java)
        helper.setSessionOpen(this.sessionOpen)
        val agentCheckRequest: AgentCheckRequest = helper.build() as AgentCheckRequest
        agentCheckRequest.setGuid(guid)
        agentCheckRequest.setUserKey(userKey)
        agentCheckRequest.setIp(agentIp)
        agentCheckRequest.populateParams()
        val response: AgentStateResponse = this.postRequest(
            this.urlInfo.agentCheckUrl,
            AgentStateResponse::class.java,
            helper.getParams()
        ) as AgentStateResponse
        agent.status = TextUtils2.parseIntOr(
            RegexUtil.group(response.agentString, "STATUS", "=(.+?);"),
            0
        )
        agent.isRemote = RegexUtil.group(response.agentString, "ISREMOTE", "=(.+?);")
        saveAgentInfo(if (TextUtils2.isBlank(response.agentString)) agent else parseAgentInfo(
            response.agentString
        ))
        return response.isSuccess
    }

    /**
     * Issues a GET to checkApplyFormUrl with agentId as the agentId query parameter and discards
     * the reply. It answers true whenever getRequest2 returns, so a failure shows only as the
     * exception that call throws.
     */
    @Throws(CodedException::class)
    fun removeAgent(agentId: String): Boolean {
        this.getRequest2(
            this.urlInfo.checkApplyFormUrl + "?agentId=" + agentId,
            BaseResponse::class.java,
            null,
            null,
            true
        )
        return true
    }

    /**
     * Submits the emailed authCode for the current user key from appProperty. The reply is used
     * only for printError, which is called whether or not the check succeeded. Any reaction to a
     * rejected code therefore depends on what printError does or on postRequest throwing.
     */
    @Throws(CodedException::class)
    fun checkEmailAuth(authCode: String?) {
        val helper: FormBuilderHelper = this.helper.create(EmailAuthCheckRequest::class.java)
        val emailAuthCheckRequest: EmailAuthCheckRequest = helper.build() as EmailAuthCheckRequest
        emailAuthCheckRequest.setUserKey(AppSession.get().appProperty.userKey)
        emailAuthCheckRequest.setAuthCode(authCode)
        emailAuthCheckRequest.populateParams()
        (this.postRequest(
            this.urlInfo.emailAuthCheckUrl,
            BaseResponse::class.java,
            helper.getParams()
        ) as BaseResponse).printError()
    }

    /**
     * Checks the two-factor email token. errorCode is always stored and errorMessage only when the
     * reply has one. The whole reply is returned so the caller decides what counts as success.
     */
    @Throws(CodedException::class)
    fun checkTwoFactorEmail(userKey: String?, token: String?): BaseResponse {
        val helper: FormBuilderHelper = this.helper.create(LoginParams::class.java)
        val loginParams: LoginParams = helper.build() as LoginParams
        loginParams.setUserKey(userKey)
        loginParams.setToken(token)
        loginParams.populateParams()
        val response: BaseResponse = this.postRequest(
            this.urlInfo.twoFactorEmailCheckUrl,
            BaseResponse::class.java,
            helper.getParams()
        ) as BaseResponse
        AppConfig.errorCode = response.resultCode
        if (!response.errorMessage.isNullOrEmpty()) {
            AppConfig.errorMessage = response.errorMessage
        }
        return response
    }

    /**
     * Verifies an OTP token for bizId and webId. Unlike checkTwoFactorEmail, this request honours
     * sessionOpen and is answered with an AppInfoResponse. AppConfig gets the code and any
     * non-empty message, and the caller checks the returned object.
     */
    @Throws(CodedException::class)
    fun checkTwoFactorToken(
        bizId: String?,
        webId: String?,
        token: String?
    ): AppInfoResponse {
        val helper: FormBuilderHelper = this.helper.create(TwofactorOtpTokenCheckParams::class.java)
        helper.setSessionOpen(this.sessionOpen)
        val twofactorOtpTokenCheckParams: TwofactorOtpTokenCheckParams =
            helper.build() as TwofactorOtpTokenCheckParams
        twofactorOtpTokenCheckParams.setBizId(bizId)
        twofactorOtpTokenCheckParams.setWebId(webId)
        twofactorOtpTokenCheckParams.setToken(token)
        twofactorOtpTokenCheckParams.populateParams()
        val response: AppInfoResponse = this.postRequest(
            this.urlInfo.twoFactorTokenCheckUrl,
            AppInfoResponse::class.java,
            helper.getParams()
        ) as AppInfoResponse
        AppConfig.errorCode = response.resultCode
        if (!response.errorMessage.isNullOrEmpty()) {
            AppConfig.errorMessage = response.errorMessage
        }
        return response
    }

    /**
     * Performs the access check and then fans the reply out into AgentHolder, AppSession
     * (serverInfo, agentInfo, agentOptions), AppConfig and urlInfo. All of
     * these are written before the success flag is returned, so they change even when the check
     * fails.
     */
    @Throws(CodedException::class)
    fun checkAccessId(
        guid: String?,
        accessId: String?,
        accessPwd: String?,
        work: String,
        unusedValue: String?,
        idType: String?,
        unusedOption: String?,
        macAddress: String,
        localIP: String,
        logKey: String?,
        accessAuthType: String?
    ): Boolean {
        // Compared by reference with ===. For STANDARD servers the MAC address and the command IP
        // are sent as null, so other server types are the only ones that receive them.
        val isTypeRX: Boolean =
            AppSettings.get().serverType === ServerType.ServerTypeValue.STANDARD
        val helper: FormBuilderHelper = this.helper.create(AccessIdCheckParams::class.java)
        helper.setSessionOpen(this.sessionOpen)
        val accessIdCheckParams: AccessIdCheckParams = helper.build() as AccessIdCheckParams
        accessIdCheckParams.setAccessId(accessId)
        accessIdCheckParams.setAccessPwd(accessPwd)
        accessIdCheckParams.setMacAddr(if (isTypeRX) null else macAddress)
        accessIdCheckParams.setCmdIp(if (isTypeRX) null else localIP)
        accessIdCheckParams.setGuid(guid)
        accessIdCheckParams.setWork(work)
        accessIdCheckParams.setUserKey(AppSession.get().appProperty.userKey)
        accessIdCheckParams.setIdType(idType)
        accessIdCheckParams.setLogKey(logKey)
        accessIdCheckParams.setAccessAuthType(accessAuthType)
        accessIdCheckParams.populateParams()
        this.remoteControlMode = false
        // Sent with postJson, whereas most requests in this class go through postRequest.
        val response: CheckAccessIdResponse = this.postJson(
            this.urlInfo.accessIdCheckUrl,
            CheckAccessIdResponse::class.java,
            helper.getParams()
        ) as CheckAccessIdResponse
        // toAgentSession performs its own writes into AppSession's serverInfo and agentInfo here,
        // before the daemon and agent fields below are set.
        val agentSession = toAgentSession(response)
        val serverInfo: ServerInfo = AppSession.get().serverInfo
        serverInfo.daemonIp = response.daemonIp
        // A blank daemonPort keeps the port from an earlier check, and a non-numeric one becomes
        // 0. daemonIp, by contrast, is replaced even when the reply has null.
        if (!TextUtils2.isBlank(response.daemonPort)) {
            serverInfo.daemonPort = TextUtils2.parseIntOr(response.daemonPort, 0)
        }
        serverInfo.updateDaemonList(response.daemonList)
        val agentInfo: AgentInfo = AppSession.get().agentInfo
        // Each flag is true only for the exact string "1"; null, "0" or "true" all give false.
        agentInfo.agentInputLock = "1" == response.agentInputLock
        agentInfo.agentExecuteRestriction = "1" == response.agentExecuteRestriction
        agentInfo.remoteEndActionType = TextUtils2.parseIntOr(response.remoteEndActionType, 0)
        agentInfo.agentUrlBlock = TextUtils2.parseIntOr(response.agentUrlBlock, 0)
        agentInfo.useVideoControlMode = TextUtils2.parseIntOr(response.useVideoControlMode, 0)
        // Both conditions are needed. With work "REMOTECONTROLOTP" and role "2" the mode turns on.
        // With work "REMOTEEXPLORER", or with any other role, it stays at the false set before the
        // request.
        if (("REMOTECONTROL" == work || "REMOTECONTROLOTP" == work) && "2" == response.role) {
            this.remoteControlMode = true
        }
        // connectSslType "1" selects connect mode 4; any other value, null included, selects 1.
        AppConfig.connectMode = if ("1" == response.connectSslType) 4 else 1
        // A missing push address is stored as an empty string, while the port is copied as
        // received.
        AppConfig.pushServerAddr = response.pushServerAddress ?: ""
        AppConfig.pushServerPort = response.pushServerPort
        AppConfig.remoteAgreeTime = TextUtils2.parseIntOr(response.remoteAgreeTime, 0)
        AppConfig.remoteAgreeCheckTime = TextUtils2.parseIntOr(response.remoteAgreeCheckTime, 0)
        AppConfig.mqttConnectUriType = response.mqttConnectUriType
        // urlInfo is updated in place here. fetchAppInfo, by contrast, replaces the whole object
        // and with it these settings.
        this.urlInfo.setLogin(response.rmtCallConnectPage, response.rmtCallDisconnectPage)
        this.urlInfo.setAgentSession(response.viewerHostConnectSuccessUrl)
        AppSession.get().agentOptions.updateAccessInfo(response)
        AgentHolder.get().setSession(agentSession)
        return response.isSuccess
    }

    /**
     * Reports a viewer use for logkey with a GET whose parameters come from the helper. The reply
     * is discarded, and every exception from the request or the cast is swallowed. Errors while
     * building the request happen before the try and still propagate.
     */
    fun countViewer(logkey: String) {
        val helper: FormBuilderHelper = this.helper.create(ViewerCountingRequest::class.java)
        val viewerCountingRequest: ViewerCountingRequest = helper.build() as ViewerCountingRequest
        viewerCountingRequest.setLogKey(logkey)
        viewerCountingRequest.populateParams()
        try {
            this.getRequest2(
                this.urlInfo.makeUrl("/v2/services/api/viewer/counting"),
                BaseResponse::class.java,
                null,
                helper.getParams(),
                true
            ) as BaseResponse
        } catch (ignored: Exception) {
        }
    }

    /**
     * Loads the connection options for group webId into AppSession's agentOptions. The group id is
     * set before update(response), so update runs on an object that already carries the new id.
     * The object is then logged, errorCode is stored, and the success flag is returned.
     */
    @Throws(CodedException::class)
    fun fetchAgentConnectOption(
        ip: String?,
        unusedId: String?,
        webId: String?,
        webPass: String?,
        userKey: String?,
        unusedFlag: Boolean
    ): Boolean {
        val agentIp: String? = this.identity(ip)
        val helper: FormBuilderHelper = this.helper.create(AgentConnectOptionRequest::class.java)
        helper.setSessionOpen(this.sessionOpen)
        val agentConnectOptionRequest: AgentConnectOptionRequest =
            helper.build() as AgentConnectOptionRequest
        agentConnectOptionRequest.setUserKey(userKey)
        agentConnectOptionRequest.setWebId(webId)
        agentConnectOptionRequest.setWebPass(webPass)
        agentConnectOptionRequest.setIp(agentIp)
        agentConnectOptionRequest.populateParams()
        val response: AgentConnectOptionResponse = this.postRequest(
            this.urlInfo.agentConnectOptionUrl,
            AgentConnectOptionResponse::class.java, helper.getParams()
        ) as AgentConnectOptionResponse
        val agentConnectOption: AgentConnectOption = AppSession.get().agentOptions
        agentConnectOption.setGroupId(webId)
        agentConnectOption.update(response)
        Logger2.debug("Option=$agentConnectOption")
        AppConfig.errorCode = response.resultCode
        return response.isSuccess
    }

    /**
     * Requests one page of agents, filtered by ctype, searchText and agentGroupId; page and
     * pageSize are passed through as given. As a side effect, every reply, successful or not,
     * refreshes the mobile-agent flag in AppSession's appProperty.
     */
    @Throws(CodedException::class)
    fun fetchAgentList(
        userKey: String?,
        ctype: String?,
        searchText: String?,
        agentGroupId: String?,
        pageSize: Int,
        page: Int
    ): AgentListResponse {
        val helper: FormBuilderHelper = this.helper.create(AgentListParams::class.java)
        helper.setSessionOpen(this.sessionOpen)
        val agentListParams: AgentListParams = helper.build() as AgentListParams
        agentListParams.setUserKey(userKey)
        agentListParams.setCtype(ctype)
        agentListParams.setSearchText(searchText)
        agentListParams.setAgentGroupId(agentGroupId)
        agentListParams.setPageSize(pageSize)
        agentListParams.setPage(page)
        agentListParams.populateParams()
        val response: AgentListResponse = this.postRequest(
            this.urlInfo.newAgentListUrl,
            AgentListResponse::class.java,
            helper.getParams()
        ) as AgentListResponse
        val appProperty: AppProperty = AppSession.get().appProperty
        // The flag is compared after lowercasing with Locale.ROOT, so "TRUE" and "True" count as
        // enabled while "1" or "yes" do not.
        appProperty.setMobileAgentEnabled(response.isMobileAgentEnabled.lowercase(Locale.ROOT) == "true")
        return response
    }

    /**
     * Sends webId, webPass and the device details to the app-info endpoint, always with protocol
     * ASP6X. Passing useV2 true gives "v2" to getAppInfoUrl; false gives an empty string. urlInfo,
     * appProperty and the user's email and app version are all replaced before isSuccess is read,
     * so a failed reply still resets them.
     */
    @Throws(CodedException::class)
    suspend fun fetchAppInfo(
        webId: String?, webPass: String?, ctype: String?, bizId: String?, enabled: Boolean,
        macAddress: String?, cip: String?, oAuthLogin: String, unusedId: String, unusedKey: String,
        unusedToken: String, useV2: Boolean, fingerprint: String
    ): Boolean {
        val sc = AppSession.get()
        val helper: FormBuilderHelper = this.helper.create(AppInfoParams::class.java)
        helper.setSessionOpen(sessionOpen)
        val appInfoParams = helper.build() as AppInfoParams

        appInfoParams.protocol = AspProtocol.ASP6X
        appInfoParams.webId = webId
        appInfoParams.webPass = webPass
        appInfoParams.ctype = ctype
        appInfoParams.bizId = bizId
        appInfoParams.isEnabled = enabled
        appInfoParams.macAddress = macAddress
        appInfoParams.cip = cip
        appInfoParams.oAuthLogin = oAuthLogin
        appInfoParams.fingerprint = fingerprint

        appInfoParams.populateParams()
        val url = if (useV2) "v2" else ""
        val appInfoURL = urlInfo.getAppInfoUrl(url)
        val response = postRequest(appInfoURL, AppInfoResponse::class.java, helper.getParams()) as AppInfoResponse
        // Replaces the whole object, so URLs that checkAccessId set through setLogin or
        // setAgentSession are gone until the next access check.
        urlInfo = UrlInfo(response)
        sc.appProperty = AppProperty(response)
        // A 5.x server's user controls agents through the classic session and its agent login.
        sc.legacyLauncher = sc.appProperty.isSaveLogin
        // A 5.x server's agent list goes through the SDK client (useSdkApi), which needs the same URLs.
        AgentService.setUrlInfo(urlInfo)
        val info: UserInfoVO = sc.userInfo
        info.email = response.userEmail
        info.appVersion = response.appVersion

        // The comparison is case-sensitive: only "Y" copies webId into userInfo, while "y" or "N"
        // leaves the stored webId unchanged.
        if (oAuthLogin == "Y") {
            sc.userInfo.webId = webId
        }

        return response.isSuccess
    }

    /**
     * Takes the same filters as fetchAgentList but has no paging, and returns the reply without
     * touching any session state.
     */
    @Throws(CodedException::class)
    fun fetchAgentGroupList(
        userKey: String?,
        ctype: String?,
        searchText: String?,
        agentGroupId: String?
    ): GroupListResponse {
        val helper: FormBuilderHelper = this.helper.create(AgentGroupListRequest::class.java)
        helper.setSessionOpen(this.sessionOpen)
        val agentGroupListRequest: AgentGroupListRequest = helper.build() as AgentGroupListRequest
        agentGroupListRequest.setUserKey(userKey)
        agentGroupListRequest.setCtype(ctype)
        agentGroupListRequest.setSearchText(searchText)
        agentGroupListRequest.setAgentGroupId(agentGroupId)
        agentGroupListRequest.populateParams()
        return this.postRequest(
            this.urlInfo.newAgentGroupListUrl,
            GroupListResponse::class.java,
            helper.getParams()
        ) as GroupListResponse
    }

    /**
     * Turns a semicolon-separated key=value string into a new AgentInfo with itemType 0. Keys
     * match case-insensitively, unknown keys are ignored, and a repeated key overwrites the
     * earlier value. For example, "GUID=abc;Status=1;osName=Win" gives guid "abc", status 1 and
     * osName "Win". StringTokenizer throws NullPointerException for a null string, and the callers
     * in this class only pass a non-blank agentString.
     */
    @Throws(CodedException::class)
    fun parseAgentInfo(agentString: String?): AgentInfo {
        val agentInfo: AgentInfo = AgentInfo()
        agentInfo.itemType = 0
        // StringTokenizer merges consecutive delimiters, so an input such as ";;" never yields
        // empty tokens.
        val stringTokenizer = StringTokenizer(agentString, ";")
        while (stringTokenizer.hasMoreTokens()) {
            val nextToken: String = stringTokenizer.nextToken()!!
            val indexOf: Int = nextToken.indexOf('=')
            // Tokens without '=' are skipped silently. The split is at the first '=', so
            // "extend=a=b" stores "a=b".
            if (indexOf != -1) {
                val substring: String = nextToken.substring(0, indexOf)
                // Locale.ROOT makes the lowercase form independent of the device language, so
                // "ISREMOTE" still becomes "isremote" on a device set to Turkish.
                val lowerCase: String = substring.lowercase(Locale.ROOT)
                val substring2: String = nextToken.substring(indexOf + 1)
                // The branch is chosen by the key's String.hashCode, and each branch repeats the
                // equality test. An unknown key whose hash collides with a known one therefore
                // falls through without writing anything.
                when (lowerCase.hashCode()) {
                    -1718327882 -> {
                        if (lowerCase == "logintime") {
                            agentInfo.loginTime = substring2
                        }
                    }
                    -1700285680 -> {
                        if (lowerCase == "agentname") {
                            agentInfo.agentName = substring2
                        }
                    }
                    -1348791627 -> {
                        if (lowerCase == "viewermode") {
                            agentInfo.viewerMode = substring2
                        }
                    }
                    -1309235419 -> {
                        if (lowerCase == "expired") {
                            agentInfo.expired = substring2
                        }
                    }
                    -1303096375 -> {
                        if (lowerCase == "subnetmask") {
                            agentInfo.subnetMask = substring2
                        }
                    }
                    -1289044198 -> {
                        if (lowerCase == "extend") {
                            agentInfo.extend = substring2
                        }
                    }
                    -1194928812 -> {
                        if (lowerCase == "lastcontroltime") {
                            agentInfo.lastControlTime = substring2
                        }
                    }
                    -1007552913 -> {
                        if (lowerCase == "osname") {
                            agentInfo.osName = substring2
                        }
                    }
                    -990989289 -> {
                        if (lowerCase == "pflags") {
                            agentInfo.pFlags = substring2
                        }
                    }
                    -989872560 -> {
                        if (lowerCase == "pgrpid") {
                            agentInfo.pGrpId = substring2
                        }
                    }
                    -892481550 -> {
                        if (lowerCase == "status") {
                            // Integer.parseInt has no fallback here. A value like "1a", or an
                            // empty "status=", throws NumberFormatException out of parseAgentInfo,
                            // unlike the parseIntOr used elsewhere.
                            agentInfo.status = Integer.parseInt(substring2)
                        }
                    }
                    -836043368 -> {
                        if (lowerCase == "usedid") {
                            agentInfo.usedId = substring2
                        }
                    }
                    -836024915 -> {
                        if (lowerCase == "usewol") {
                            agentInfo.useWol = substring2
                        }
                    }
                    -512881683 -> {
                        if (lowerCase == "remoteip") {
                            agentInfo.remoteIp = substring2
                        }
                    }
                    -253883949 -> {
                        if (lowerCase == "useaccessauth") {
                            agentInfo.useAccessAuth = substring2
                        }
                    }
                    106079 -> {
                        if (lowerCase == "key") {
                            agentInfo.key = substring2
                        }
                    }
                    3184265 -> {
                        if (lowerCase == "guid") {
                            agentInfo.guid = substring2
                        }
                    }
                    100513578 -> {
                        if (lowerCase == "iswol") {
                            agentInfo.isWol = substring2
                        }
                    }
                    167216304 -> {
                        if (lowerCase == "isactive") {
                            agentInfo.isActive = substring2
                        }
                    }
                    338410962 -> {
                        if (lowerCase == "localip") {
                            agentInfo.localIp = substring2
                        }
                    }
                    351608024 -> {
                        // A version that TextUtils2.isVersion rejects is dropped, and the field
                        // keeps whatever value AgentInfo() starts with.
                        if (lowerCase == "version" && TextUtils2.isVersion(substring2)) {
                            agentInfo.version = substring2
                        }
                    }
                    655556080 -> {
                        if (lowerCase == "isremote") {
                            agentInfo.isRemote = substring2
                        }
                    }
                    782144144 -> {
                        if (lowerCase == "devicetype") {
                            agentInfo.deviceType = substring2
                        }
                    }
                    825098688 -> {
                        if (lowerCase == "macaddr") {
                            agentInfo.macAddr = substring2
                        }
                    }
                    919300678 -> {
                        if (lowerCase == "accessauthtype") {
                            agentInfo.accessAuthType = substring2
                        }
                    }
                    1086431585 -> {
                        if (lowerCase == "regtime") {
                            agentInfo.regTime = substring2
                        }
                    }
                    1194151510 -> {
                        if (lowerCase == "delagentdisabled") {
                            agentInfo.delAgentDisabled = substring2
                        }
                    }
                    1220054514 -> {
                        if (lowerCase == "isremotestop") {
                            agentInfo.isRemoteStop = substring2
                        }
                    }
                    1569014207 -> {
                        if (lowerCase == "rvcfgs2") {
                            agentInfo.rvCfgs2 = substring2
                        }
                    }
                    1878381159 -> {
                        if (lowerCase == "noauthagentdelete") {
                            // Parsed as strictly as status, so a non-numeric value throws as well.
                            agentInfo.noAuthAgentDelete = Integer.parseInt(substring2)
                        }
                    }
                }
            }
        }
        return agentInfo
    }

    /**
     * Reads the recently used approvers with a GET that has no parameters. The reply is returned
     * unchecked, and errors escape as CodedException.
     */
    @Throws(CodedException::class)
    fun fetchRecentApprovers(): RecentApproverResponse {
        val recentApproverUrl: String = this.urlInfo.seApproverRecent
        return this.getRequest2(
            recentApproverUrl,
            RecentApproverResponse::class.java,
            null,
            null,
            true
        ) as RecentApproverResponse
    }

    /**
     * Returns the remote-control count of the entry whose ctype is "3". It returns 0 when the
     * reply is unsuccessful, when there is no such entry, or when the request throws. With entries
     * for ctype "1" (5) and ctype "3" (2) the answer is 2, and only the first "3" entry counts.
     * The method declares CodedException, but the catch turns every Exception into 0, logged at
     * debug level.
     */
    @Throws(CodedException::class)
    fun fetchRemoteControlCount(): Int {
        var count = 0
        try {
            val response: RemoteControlCountResponse =
                this.getRequest2(
                    this.urlInfo.makeUrl("/v2/services/api/mobiles/remote-control-count"),
                    RemoteControlCountResponse::class.java,
                    null,
                    null,
                    true
                ) as RemoteControlCountResponse
            if (!response.isSuccess) {
                return 0
            }
            // When the iterator runs out without a match, the loop leaves next null, and the null
            // check below then keeps count at 0.
            val iterator = response.countByCtype.iterator()
            var next: Any?
            while (true) {
                if (!iterator.hasNext()) {
                    next = null
                    break
                }
                next = iterator.next()
                if ((next as RemoteControlCount).ctype == "3") {
                    break
                }
            }
            val remoteControlCount: RemoteControlCount? = next as RemoteControlCount?
            if (remoteControlCount != null) {
                count = remoteControlCount.remoteControlCount
            }
            return count
        } catch (e: Exception) {
            Logger2.debug(e.message)
            return 0
        }
    }

    /**
     * agentId and groupId are joined into the search.agentId and search.agentGroupId query
     * parameters by plain string concatenation.
     */
    @Throws(CodedException::class)
    fun fetchAgentApprovalList(agentId: String, groupId: String): AgentApprovalList {
        val agentApplyFormListUrl: String = this.urlInfo.agentApplyFormListUrl
        return this.getRequest2(
            "$agentApplyFormListUrl?search.agentId=$agentId&search.agentGroupId=$groupId",
            AgentApprovalList::class.java,
            null,
            null,
            true
        ) as AgentApprovalList
    }

    /**
     * Reads the security agreement from seApplyAgreement with a GET that has no parameters, and
     * returns the reply unchecked.
     */
    @Throws(CodedException::class)
    fun fetchSecurityAgreement(): SecurityAgreementResponse {
        val applyFormCautionUrl: String = this.urlInfo.seApplyAgreement
        return this.getRequest2(
            applyFormCautionUrl,
            SecurityAgreementResponse::class.java,
            null,
            null,
            true
        ) as SecurityAgreementResponse
    }

    /**
     * Runs the version request synchronously through execute(), so it blocks the calling thread
     * and, on Android, must not run on the main thread. An IOException from the call is not caught
     * here. newRoomId is chosen only when the reply is successful, has a body, contains a
     * "version" entry and VersionUtil.isNewerVersion accepts it. Every other outcome returns
     * oldRoomId.
     */
    fun checkVersionUpdate(oldRoomId: String, newRoomId: String): String {
        // A new Retrofit client is built on every call. Retrofit's baseUrl rejects a URL whose
        // path doesn't end with '/', throwing IllegalArgumentException, so versionApiBaseUrl must
        // have that form.
        val execute = Retrofit.Builder()
            .baseUrl(urlInfo.versionApiBaseUrl)
            .addConverterFactory(StringConverterFactory.create())
            .build()
            .create(VersionApi::class.java)
            .getVersion()
            .execute()
        if (execute.isSuccessful) {
            val body = execute.body()
            if (body != null) {
                val version = VersionUtil.toMap(body).get("version") as String?
                if (version != null && VersionUtil.isNewerVersion(version)) {
                    return newRoomId
                }
            }
        }
        return oldRoomId
    }

    /**
     * Reports a successful viewer connection. The URL path comes from AppSession's connectValues,
     * which waitViewer fills, so waitViewer must have run first. Only result code 100 counts as
     * success.
     */
    @Throws(CodedException::class)
    fun notifyViewerConnected(logkey: String, guid: String): Boolean {
        val helper: FormBuilderHelper =
            this.helper.create(ViewerHostConnectSuccessRequest::class.java)
        val viewerHostConnectSuccessRequest: ViewerHostConnectSuccessRequest =
            helper.build() as ViewerHostConnectSuccessRequest
        viewerHostConnectSuccessRequest.setLogKey(logkey)
        viewerHostConnectSuccessRequest.setGuid(guid)
        viewerHostConnectSuccessRequest.populateParams()
        return (this.postRequest(
            this.urlInfo.makeUrl(AppSession.get().connectValues.viewerhostConnectSuccessUrl),
            BaseResponse::class.java,
            helper.getParams()
        ) as BaseResponse).resultCode == 100
    }

    /**
     * Disconnect counterpart of notifyViewerConnected, also using a path from connectValues, with
     * agentId sent as the guid. Building the request sits inside the try as well, so no failure of
     * any kind reaches the caller.
     */
    fun notifyViewerDisconnected(agentId: String, logkey: String) {
        try {
            val helper: FormBuilderHelper =
                this.helper.create(ViewerHostDisconnectSuccessRequest::class.java)
            val viewerHostDisconnectSuccessRequest: ViewerHostDisconnectSuccessRequest =
                helper.build() as ViewerHostDisconnectSuccessRequest
            viewerHostDisconnectSuccessRequest.setLogKey(logkey)
            viewerHostDisconnectSuccessRequest.setGuid(agentId)
            viewerHostDisconnectSuccessRequest.populateParams()
            this.postRequest(
                this.urlInfo.makeUrl(AppSession.get().connectValues.viewerhostDisconnectSuccessUrl),
                BaseResponse::class.java,
                helper.getParams()
            ) as BaseResponse
        } catch (ignored: Exception) {
        }
    }

    /**
     * First step of the viewer handshake. The reply's log key, room id, viewer id and pioneer,
     * guest and force-connect flags replace AppSession's authenticateValues before the result code
     * is checked, so a refused attempt still overwrites them. confirmViewerWait later reads
     * viewerId from there. The method returns true only for result code 100.
     */
    @Throws(CodedException::class)
    fun authenticateViewer(
        agentId: String, userKey: String, accessId: String, accessPassword: String,
        ipList: List<String>? = null, macList: List<String>? = null,
        cmdIp: String? = null, logKey: String? = null, roomGuid: String? = null
    ): Boolean {
        val fb = helper.create(ViewersAuthenticateRequest::class.java)
        val req = (fb.build() as ViewersAuthenticateRequest).apply {
            guid = agentId
            this.userKey = userKey
            this.accessId = accessId
            accessPwd = accessPassword
            this.ipList = ipList
            this.macList = macList
            this.cmdIp = cmdIp
            this.logKey = logKey
            this.roomGuid = roomGuid
        }
        req.populateParams()

        val url: String = urlInfo.makeUrl("/viewers/authenticate")
        val response =
            requestJson(url, fb.getParams(), ViewersAuthenticateResponse::class.java, null) as ViewersAuthenticateResponse

        val appSession = AppSession.get()
        appSession.authenticateValues = AgentAuthenticateValues().also {
            it.logkey = response.logkey
            it.remainingConnectableMinutes = response.remainingConnectableMinutes
            it.roomId = response.roomId
            it.viewerId = response.viewerId
            it.isPioneer = response.pioneer
            it.isGuest = response.guest
            it.isForceConnect = response.forceConnect
        }

        Logger2.debug("resp -> $response")
        return response.resultCode == 100
    }

    /**
     * Sends the gateway and push server ids for logkey. Nothing is stored, and only result code
     * 100 counts as success.
     */
    @Throws(CodedException::class)
    fun connectViewer(
        logkey: String,
        gatewayServerId: String,
        pushServerId: String
    ): Boolean {
        val fb = helper.create(ViewersConnectRequest::class.java)
        val req = (fb.build() as ViewersConnectRequest).apply {
            logKey = logkey
            this.gatewayServerId = gatewayServerId
            this.pushServerId = pushServerId
        }
        req.populateParams()

        val url: String = urlInfo.makeUrl("/viewers/connect")
        val response = requestJson(url, fb.getParams(), BaseResponse::class.java, null) as BaseResponse

        return response.resultCode == 100
    }

    /**
     * Sends the wait request for agentId and stores the settings that come back. A new
     * AgentConnectValues built from the reply replaces AppSession's connectValues. agentInfo's
     * input lock, end-action type and lock mode are updated too, all before the result code is
     * checked.
     */
    @Throws(CodedException::class)
    fun waitViewer(
        agentId: String,
        userKey: String,
        forceWait: Boolean = false
    ): Boolean {
        val fb = helper.create(ViewersWaitRequest::class.java)
        val req = (fb.build() as ViewersWaitRequest).apply {
            guid = agentId
            this.userKey = userKey
            this.forceWait = forceWait
        }
        req.populateParams()

        val url: String = urlInfo.makeUrl("/viewers/wait")
        val response = requestJson(url, fb.getParams(), ViewersWaitResponse::class.java, null) as ViewersWaitResponse

        val appSession = AppSession.get()

        val connectValues = AgentConnectValues().also {
            it.accessAuthType = response.accessAuthType
            it.displayname = response.displayname
            it.email = response.email
            it.resourceServerAddress = response.resourceServerAddress
            it.useAutoScreenLock = response.useAutoScreenLock
            it.useViewerTimeout = response.useViewerTimeout
            it.viewerTimeoutSeconds = response.viewerTimeoutSeconds
            it.timeoutNotifyBeforeSeconds = response.timeoutNotifyBeforeSeconds
            it.fpsMax = response.fpsMax
            it.fpsMid = response.fpsMid
            it.fpsMin = response.fpsMin
            it.fpsDefault = response.fpsDefault
            it.useRemote = response.useRemote
            it.useRemoteCapture = response.useRemoteCapture
            it.domain = response.domain
            it.username = response.username
            it.userFullname = response.userFullname
            it.locale = response.locale
            it.useClipboard = response.useClipboard
            it.useAutoClipboardSync = response.useAutoClipboardSync
            it.useRemoteEndAction = response.useRemoteEndAction
            it.remoteEndActionType = response.remoteEndActionType
            it.useRemoteSessionTimeout = response.useRemoteSessionTimeout
            it.remoteSessionTimeoutAction = response.remoteSessionTimeoutAction
            it.remoteSessionTimeoutMinute = response.remoteSessionTimeoutMinute
            it.needAgentForceUpdate = response.needAgentForceUpdate
            it.topicPath = response.topicPath
            it.useAutoLocalRecord = response.useAutoLocalRecord
            it.fileLimitSize = response.fileLimitSize
            it.remoteAgreeTime = response.remoteAgreeTime
            it.remoteAgreeCheckTime = response.remoteAgreeCheckTime
            it.keyboardDriverType = response.keyboardDriverType
            // These two paths are what notifyViewerConnected and notifyViewerDisconnected later
            // pass to makeUrl.
            it.viewerhostConnectSuccessUrl = response.viewerhostConnectSuccessUrl
            it.viewerhostDisconnectSuccessUrl = response.viewerhostDisconnectSuccessUrl
            it.agentInputLock = response.agentInputLock
            it.processExecTimeoutMinute = response.processExecTimeoutMinute
            it.fileTransferType = response.fileTransferType
            it.RVBox = response.isRVBox
            it.connectableMinutes = response.connectableMinutes
            it.useRemotePrint = response.useRemotePrint
            it.remoteDeviceSettingHelpDeskUrl_kr = response.remoteDeviceSettingHelpDeskUrlKr
            it.remoteDeviceSettingHelpDeskUrl_jp = response.remoteDeviceSettingHelpDeskUrlJp
            it.remoteDeviceSettingHelpDeskUrl_us = response.remoteDeviceSettingHelpDeskUrlUs
            it.remoteDeviceSettingHelpDeskUrl_cn = response.remoteDeviceSettingHelpDeskUrlCn
            it.rxViewerClientInstallDir = response.rxViewerClientInstallDir
            it.rxViewerDistributeVersion = response.rxViewerDistributeVersion
            it.rxViewerUpdatePath = response.rxViewerUpdatePath
            it.useViewerLock = response.useViewerLock
            it.useLocalRecord = response.useLocalRecord
            it.useSoundSharing = response.useSoundSharing
        }

        AppSession.get().agentInfo.apply {
            // Here agentInputLock is compared with the number 1, while checkAccessId compares it
            // with the string "1".
            agentInputLock = 1 == response.agentInputLock
            remoteEndActionType = TextUtils2.parseIntOr(response.remoteEndActionType, 0)
            // Whether the session timeout's idle lock runs for this agent: the lock modes "0" and "2" run it.
            lockMode = if (response.useAutoScreenLock) "0" else "1"
        }

        appSession.connectValues = connectValues

        return response.resultCode == 100
    }

    /**
     * Stores the candidate push and gateway servers in AppSession's remoteServerValues, along with
     * the reply's logkey, and sets usePushServer. All of this happens before the result code is
     * checked.
     */
    @Throws(CodedException::class)
    fun fetchViewerWaitInfo(
        agentId: String,
        logkey: String,
        userkey: String,
        flag: Boolean = false
    ): Boolean {
        val fb = helper.create(ViewersWaitInfoRequest::class.java)
        val req = (fb.build() as ViewersWaitInfoRequest).apply {
            guid = agentId
            logKey = logkey
            userKey = userkey
            this.flag = flag
        }
        req.populateParams()

        val url: String = urlInfo.makeUrl("/viewers/waitInfo")
        val response = requestJson(url, fb.getParams(), ViewersWaitInfoResponse::class.java, null) as ViewersWaitInfoResponse

        val appSession = AppSession.get()
        appSession.remoteServerValues = RemoteServerValues().also {
            // take(3) keeps at most the first three servers: five become three, two stay two, and
            // a null list stays null. take and toMutableList build new lists, so later edits to
            // the stored lists don't touch the reply.
            it.multiPushServers = response.multiPushServers?.take(3)?.toMutableList()
            it.multiGatewayServers = response.multiGatewayServers?.take(3)?.toMutableList()
            it.logkey = response.logkey
        }

        AppSession.get().usePushServer = response.usePushServer

        return response.resultCode == 100
    }

    /**
     * Confirms the wait using values stored by earlier steps: the server lists from
     * fetchViewerWaitInfo and viewerId from authenticateViewer, so it must follow both.
     * useLocalOnly is the opposite of isRemoteHost. The raw reply is returned and no state is
     * written, so the caller checks the result code.
     */
    @Throws(CodedException::class)
    fun confirmViewerWait(
        agentId: String,
        logkey: String,
        userkey: String,
        flag: Boolean = false
    ): BaseResponse {
        // Two separate ids are sent: macAddresses carries the one from DeviceIdProvider, and
        // deviceIds carries AppSettings' id formatted with "-".
        val formattedDeviceId = AppSettings.get().getDeviceID("-")
        val deviceId = DeviceIdProvider.getDeviceId()

        val fb = helper.create(ViewersWaitOkRequest::class.java)

        val req = (fb.build() as ViewersWaitOkRequest).apply {
            multiPushServers = AppSession.get().remoteServerValues.multiPushServers
            multiGatewayServers = AppSession.get().remoteServerValues.multiGatewayServers
            viewerId = AppSession.get().authenticateValues.viewerId
            guid = agentId
            logKey = logkey
            userKey = userkey
            macAddresses = listOf(deviceId)
            forceWait = flag
            deviceIds = listOf(formattedDeviceId)
            useLocalOnly = !AppSession.get().isRemoteHost
        }
        req.populateParams()

        val url: String = urlInfo.makeUrl("/viewers/waitOk")
        val response =
            requestJson(url, fb.getParams(), BaseResponse::class.java, null) as BaseResponse

        return response
    }

    /**
     * Replaces AppConfig.vProAgentList with the server's list, and only logs exceptions.
     */
    fun fetchVProAgentList(userKey: String?, ip: String?) {
        try {
            val helper: FormBuilderHelper = this.helper.create(VProAgentListRequest::class.java)
            val vProAgentListRequest: VProAgentListRequest = helper.build() as VProAgentListRequest
            vProAgentListRequest.setIp(ip)
            vProAgentListRequest.setUserKey(userKey)
            vProAgentListRequest.populateParams()
            val response = this.postRequest(
                this.urlInfo.vProAgentListUrl,
                VProAgentListResponse::class.java, helper.getParams()
            ) as VProAgentListResponse
            // The list is emptied as soon as a reply has been cast. An unsuccessful reply
            // therefore leaves it empty and records errorCode, while an exception thrown before
            // this point keeps the old contents.
            AppConfig.vProAgentList.removeAllElements()
            if (response.isSuccess) {
                AppConfig.vProAgentList.addAll(response.agentInfos)
            } else {
                AppConfig.errorCode = response.resultCode
            }
        } catch (e: Exception) {
            Logger2.error(e)
        }
    }

    /**
     * Asks the server to send an authentication email and returns the address it reports. It
     * bypasses postRequest: the raw text from executeRequest is parsed with Gson, printError is
     * called on the parsed reply, and email is returned afterwards whatever the outcome.
     */
    @Throws(CodedException::class)
    fun requestEmailAuth(): String {
        val helper: FormBuilderHelper = this.helper.create(EmailAuthRequestRequest::class.java)
        val emailAuthRequestRequest: EmailAuthRequestRequest = helper.build() as EmailAuthRequestRequest
        emailAuthRequestRequest.setUserKey(AppSession.get().appProperty.userKey)
        emailAuthRequestRequest.populateParams()
        val response: EmailAuthRequestResponse = Gson().fromJson(
            this.executeRequest(
                "POST",
                this.urlInfo.emailAuthRequestUrl,
                null,
                helper.getParams(),
                true
            ),
            EmailAuthRequestResponse::class.java
        )
        response.printError()
        return response.email
    }

    /**
     * Returns the quick menu list for userKey without storing anything. Errors escape as
     * CodedException.
     */
    @Throws(CodedException::class)
    fun fetchQuickMenuList(userKey: String?): QuickMenuListResponse {
        val helper: FormBuilderHelper = this.helper.create(QuickMenuListRequest::class.java)
        val quickMenuListRequest: QuickMenuListRequest = helper.build() as QuickMenuListRequest
        quickMenuListRequest.setUserKey(userKey)
        quickMenuListRequest.populateParams()
        val quickMenuListUrl: String = this.urlInfo.quickMenuListUrl
        return this.postRequest(
            quickMenuListUrl,
            QuickMenuListResponse::class.java,
            helper.getParams()
        ) as QuickMenuListResponse
    }

    /**
     * Starts a remote session by handing a packet to waitForViewer. If fileExplorer is set, a
     * keep-alive packet goes out with work REMOTEEXPLORER. Otherwise a connect packet that honours
     * force goes out, with work REMOTECONTROL plus AppConfig's suffix.
     */
    @Throws(CodedException::class)
    fun connectRemote(
        force: Boolean,
        roomGuid: String?,
        viewerGuid: String,
        engineType: String,
        port: Int,
        fileExplorer: Boolean
    ) {
        Logger2.info("Connect request to roomGuid, " + roomGuid + " viewerGuid." + viewerGuid + ", force=" + force + ", file exp=" + fileExplorer)

        val cmdData: String
        val work: String
        if (fileExplorer) {
            // The packet targets roomGuid, or viewerGuid when roomGuid is null or empty; for
            // example, roomGuid "" sends viewerGuid.
            cmdData = PacketBuilder.INSTANCE.buildKeepAlivePacket(
                if (roomGuid == null || roomGuid.length == 0) viewerGuid else roomGuid,
                port
            )
            work = "REMOTEEXPLORER"
        } else {
            cmdData = PacketBuilder.INSTANCE.buildConnectPacket(
                force,
                if (roomGuid == null || roomGuid.length == 0) viewerGuid else roomGuid,
                port
            )
            work = "REMOTECONTROL" + AppConfig.remoteControlSuffix()
        }

        val deviceId: String = DeviceIdProvider.getDeviceId()
        val appSession = AppSession.get()
        val webId = appSession.userInfo.webId
        val agentGuid = appSession.agentInfo.guid
        // The log key comes from AgentHolder's session, so checkAccessId must have run first. The
        // device id fills the ip argument and idType is "0". The Boolean result is ignored, so a
        // refused wait shows only through waitForViewer's printError call.
        this.waitForViewer(
            agentGuid,
            roomGuid,
            viewerGuid,
            engineType,
            webId,
            work,
            cmdData,
            deviceId,
            AgentHolder.get().session.logKey,
            appSession.appProperty.userKey,
            "0",
            null,
            null,
            null
        )
    }

    /**
     * Posts roomGuid and viewerGuid to viewerConnectUrl and ignores the reply. Any failure is only
     * printed.
     */
    fun sendViewerConnect(roomGuid: String?, viewerGuid: String?) {
        try {
            val helper: FormBuilderHelper = this.helper.create(ViewerConnectRequest::class.java)
            val viewerConnectRequest: ViewerConnectRequest = helper.build() as ViewerConnectRequest
            viewerConnectRequest.setRoomGuid(roomGuid)
            viewerConnectRequest.setViewerGuid(viewerGuid)
            viewerConnectRequest.populateParams()
            this.postRequest(
                this.urlInfo.viewerConnectUrl,
                BaseResponse::class.java,
                helper.getParams()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Same shape as sendViewerConnect but aimed at rmtCallDisconnectUrl. Failures are printed and
     * never reach the caller.
     */
    fun sendRemoteCallDisconnect(roomGuid: String?, viewerGuid: String?) {
        try {
            val helper: FormBuilderHelper =
                this.helper.create(RmtCallDisconnectRequest::class.java)
            val rmtCallDisconnectRequest: RmtCallDisconnectRequest =
                helper.build() as RmtCallDisconnectRequest
            rmtCallDisconnectRequest.setRoomGuid(roomGuid)
            rmtCallDisconnectRequest.setViewerGuid(viewerGuid)
            rmtCallDisconnectRequest.populateParams()
            this.postRequest(
                this.urlInfo.rmtCallDisconnectUrl,
                BaseResponse::class.java,
                helper.getParams()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Building the request sits outside the try, so only failures of the request itself or the
     * cast are swallowed. The reply is discarded.
     */
    fun saveFingerprint(fingerPrint: String) {
        val helper: FormBuilderHelper = this.helper.create(FingerprintSaveRequest::class.java)
        val fingerprintSaveRequest: FingerprintSaveRequest = helper.build() as FingerprintSaveRequest
        fingerprintSaveRequest.setFingerprint(fingerPrint)
        fingerprintSaveRequest.populateParams()
        try {
            this.requestJson(
                this.urlInfo.makeUrl("/v2/services/api/user/fingerprint/save"),
                helper.getParams(),
                BaseResponse::class.java,
                null
            ) as BaseResponse
        } catch (ignored: Exception) {
        }
    }

    /**
     * Posts the map as form data to seWriteApplyForm. The result is true only for result code 100,
     * and transport errors escape as CodedException.
     */
    @Throws(CodedException::class)
    fun submitSecurityApplyForm(formData: Map<String, Any>): Boolean {
        return (this.postFormData(
            this.urlInfo.seWriteApplyForm,
            formData,
            BaseResponse::class.java
        ) as BaseResponse).resultCode == 100
    }

    /**
     * limit is sent as its decimal string, so 20 becomes "20", in a GET alongside searchName. The
     * reply is returned unchecked.
     */
    @Throws(CodedException::class)
    fun searchApprover(searchName: String?, limit: Int): ApproverSearchResponse {
        val helper: FormBuilderHelper = this.helper.create(ApproverSearchRequest::class.java)
        val approverSearchRequest: ApproverSearchRequest = helper.build() as ApproverSearchRequest
        approverSearchRequest.setSearchName(searchName)
        approverSearchRequest.setLimit(limit.toString())
        approverSearchRequest.populateParams()
        val searchApproverUrl: String = this.urlInfo.seApproverSearch
        return this.getRequest2(
            searchApproverUrl,
            ApproverSearchResponse::class.java,
            null,
            helper.getParams(),
            true
        ) as ApproverSearchResponse
    }

    /**
     * Asks the server to send the two-factor email. As in checkTwoFactorEmail, errorCode is always
     * written and errorMessage only when present, and the reply is returned for the caller to
     * inspect.
     */
    @Throws(CodedException::class)
    fun sendTwoFactorEmail(userKey: String?): BaseResponse {
        val helper: FormBuilderHelper = this.helper.create(UserKeyParams::class.java)
        val userKeyParams: UserKeyParams = helper.build() as UserKeyParams
        userKeyParams.setUserKey(userKey)
        userKeyParams.populateParams()
        val response: BaseResponse = this.postRequest(
            this.urlInfo.twoFactorEmailSendUrl,
            BaseResponse::class.java,
            helper.getParams()
        ) as BaseResponse
        AppConfig.errorCode = response.resultCode
        if (!response.errorMessage.isNullOrEmpty()) {
            AppConfig.errorMessage = response.errorMessage
        }
        return response
    }

    /**
     * Asks the server to stop the remote session for guid and viewerGuid under logKey. The result
     * code and any non-empty data go to AppConfig. An exception is logged and reported as false,
     * with AppConfig left unchanged.
     */
    fun stopRemote(
        guid: String?,
        userKey: String?,
        viewerGuid: String?,
        logKey: String?,
        idType: String?
    ): Boolean {
        try {
            val helper: FormBuilderHelper = this.helper.create(RemoteStopRequest::class.java)
            val remoteStopRequest: RemoteStopRequest = helper.build() as RemoteStopRequest
            remoteStopRequest.setGuid(guid)
            remoteStopRequest.setUserKey(userKey)
            remoteStopRequest.setViewerGuid(viewerGuid)
            remoteStopRequest.setLogKey(logKey)
            remoteStopRequest.populateParams()
            val response: DataResponse = this.postRequest(
                this.urlInfo.remoteStopUrl,
                DataResponse::class.java,
                helper.getParams()
            ) as DataResponse
            AppConfig.errorCode = response.resultCode
            if (!response.data.isNullOrEmpty()) {
                AppConfig.errorMessage = response.data
            }
            return response.isSuccess
        } catch (e: Exception) {
            Logger2.error(e)
            return false
        }
    }

    /**
     * Core wait request shared by connectRemote and waitViewerSession. It posts the work, command
     * data and identifiers to viewerWaitUrl and fills the caller's out arrays from a successful
     * reply.
     */
    @Throws(CodedException::class)
    fun waitForViewer(
        guid: String?,
        roomGuid: String?,
        viewerGuid: String?,
        engineType: String?,
        webId: String?,
        work: String?,
        cmdData: String?,
        ip: String?,
        logKey: String?,
        userKey: String?,
        idType: String?,
        flags: IntArray?,
        resultOut: Array<String?>?,
        messageOut: Array<String?>?
    ): Boolean {
        val helper: FormBuilderHelper = this.helper.create(ViewerWaitParams::class.java)
        helper.setSessionOpen(this.sessionOpen)
        val viewerWaitParams: ViewerWaitParams = helper.build() as ViewerWaitParams
        viewerWaitParams.setWebId(webId)
        viewerWaitParams.setIp(ip)
        viewerWaitParams.setGuid(guid)
        viewerWaitParams.setWork(work)
        viewerWaitParams.setCmdData(cmdData)
        viewerWaitParams.setLogKey(logKey)
        viewerWaitParams.setUserKey(userKey)
        viewerWaitParams.setIdType(idType)
        viewerWaitParams.setRoomGuid(roomGuid)
        viewerWaitParams.setViewerGuid(viewerGuid)
        viewerWaitParams.setEngineType(engineType)
        viewerWaitParams.populateParams()
        val response: ViewerConnectResponse = this.postRequest(
            this.urlInfo.viewerWaitUrl,
            ViewerConnectResponse::class.java,
            helper.getParams()
        ) as ViewerConnectResponse
        // On an unsuccessful reply, printError runs and false comes back with the out arrays
        // untouched.
        if (!response.isSuccess) {
            response.printError()
            return false
        }
        // resultOut and messageOut act as out-parameters. Each non-null array needs at least one
        // element, or this write throws ArrayIndexOutOfBoundsException.
        if (resultOut != null) {
            resultOut[0] = response.resultData
        }
        if (messageOut == null) {
            return true
        }
        messageOut[0] = response.message
        return true
    }

    /**
     * Variant of waitForViewer that passes null for roomGuid, viewerGuid and engineType.
     */
    @Throws(CodedException::class)
    fun waitViewerSession(
        guid: String?,
        webId: String?,
        work: String?,
        cmdData: String?,
        ip: String?,
        logKey: String?,
        userKey: String?,
        idType: String?,
        flags: IntArray?,
        resultOut: Array<String?>?,
        messageOut: Array<String?>?
    ): Boolean {
        return this.waitForViewer(
            guid,
            null,
            null,
            null,
            webId,
            work,
            cmdData,
            ip,
            logKey,
            userKey,
            idType,
            flags,
            resultOut,
            messageOut
        )
    }

    /**
     * Sends a vPro power command for the agent. The result code goes into both errorCode and
     * vProErrorCode, and the message into errorMessage when present. Any exception is logged and
     * returns false.
     */
    fun powerControlVPro(
        guid: String?,
        userKey: String?,
        mac: String?,
        ip: String?,
        powerType: String?,
        logKey: String?,
        powerCommand: Int
    ): Boolean {
        try {
            val helper: FormBuilderHelper =
                this.helper.create(VProPowerControlRequest::class.java)
            val vProPowerControlRequest: VProPowerControlRequest =
                helper.build() as VProPowerControlRequest
            vProPowerControlRequest.setGuid(guid)
            vProPowerControlRequest.setUserKey(userKey)
            vProPowerControlRequest.setMac(mac)
            vProPowerControlRequest.setIp(ip)
            vProPowerControlRequest.setPowerType(powerType)
            vProPowerControlRequest.setLogKey(logKey)
            vProPowerControlRequest.populateParams()
            // powerCommand 18 posts to power_off and 16 to power_reset. Any other value, 0
            // included, posts to power_on.
            val url: String = this.urlInfo.makeUrl(
                when (powerCommand) {
                    18 -> "/services/api/vpro/power_off"
                    16 -> "/services/api/vpro/power_reset"
                    else -> "/services/api/vpro/power_on"
                }
            )
            val response: VProPowerControlResponse = this.postRequest(
                url,
                VProPowerControlResponse::class.java,
                helper.getParams()
            ) as VProPowerControlResponse
            AppConfig.errorCode = response.resultCode
            AppConfig.vProErrorCode = response.resultCode
            if (!response.message.isNullOrEmpty()) {
                AppConfig.errorMessage = response.message
            }
            return response.isSuccess
        } catch (e: Exception) {
            Logger2.error(e)
            return false
        }
    }

    /**
     * Sends the rating as JSON and discards the reply. As in saveFingerprint, only failures after
     * the request is built are swallowed.
     */
    fun submitRating(rating: Int) {
        val helper: FormBuilderHelper = this.helper.create(RatingRequest::class.java)
        val ratingRequest: RatingRequest = helper.build() as RatingRequest
        ratingRequest.setRating(rating)
        ratingRequest.populateParams()
        try {
            this.requestJson(
                this.urlInfo.makeUrl("/v2/services/api/mobiles/rating"),
                helper.getParams(),
                BaseResponse::class.java,
                null
            ) as BaseResponse
        } catch (ignored: Exception) {
        }
    }
}
