/*
 * Runs one remote command against one agent. `create` builds a launcher and starts a background
 * thread that screens the agent and the work type. From there the work goes to a direct command,
 * to an authentication screen, or to starting a remote session. The work type is held in the
 * inherited `connectTimeout` value, and almost every branch switches on it. The launcher is
 * Parcelable so it can travel inside an Intent to a login or OTP activity; `fromIntent` restores
 * it there and reattaches the callbacks, and then `login`, `submitAuthCode` or `submitAuthNumber`
 * resume the flow on a new thread. Stages running on different threads share the `workFlags` bits
 * through the synchronized `setFlag`/`unsetFlags`, and every `CodedException` is passed to
 * `delegate.handleCommandError`.
 */
package com.raltetix.rx

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable

import com.raltetix.data.UserInfoVO
import com.raltetix.data.response.AppInfoResponse
import com.raltetix.remoteview.AbsRemoteLauncher
import com.raltetix.remoteview.RemoteCommandType
import com.raltetix.rx.agentlogin.EmailAuthActivity
import com.raltetix.rx.agentlogin.GoogleOTPActivity
import com.raltetix.rx.agentlogin.RXAgentLoginActivity
import com.raltetix.rx.remote.ViewerForMobileActivity
import com.raltetix.rx.remote.ViewerForPcActivity

import control.Converter

import decorder.model.AgentInfo

import app.core.AgentHelper
import app.core.AgentQueryClient
import app.core.AgentService
import app.core.AppConfig
import app.core.AppSession
import app.core.AppSettings
import app.core.CodedException
import app.core.DeviceIdProvider
import app.core.ImageStore
import app.core.Logger2
import app.core.MainViewCallbacks
import app.core.PacketBuilder
import app.core.PushCommandSender
import app.core.CommandListener
import app.core.ScreenshotSaver
import app.core.ShareUtils
import app.core.TextUtils2


import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import raltetix.AndroidViewer.R
import raltetix.androidViewer.agent.AgentInfoActivity
import raltetix.androidViewer.remoteview.AMTPowerActivity
import raltetix.androidViewer.remoteview.ScreenCanvasActivity
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity

/**
 * The public no-argument constructor leaves `agent` unset. Both private constructors assign it, so
 * usable instances come from `create` or from CREATOR.
 */
class RXRemoteLauncher() : AbsRemoteLauncher() {
    /**
     * This is a lateinit property, so reading it before a constructor sets it throws. Its guid is
     * the key in every AgentService call in this class.
     */
    lateinit var agent: AgentInfo

    // Bit flags of running work; the loading view is shown while any flag is set
    private var workFlags = 0

    /**
     * DELETE changes only one thing: on the plain login-screen branch of startAuthentication it
     * adds extra_applogin_delete. That branch is used for the uninstall path.
     */
    enum class AuthReason {
        DEFAULT, DELETE
    }

    /**
     * Set to AgentService.getAgentId() only on the email path (auth type "4"). In this class it is
     * otherwise only written to and read from the parcel.
     */
    var otpToken: String = ""
    /**
     * When true, commandName gets the suffix OTP. runWorkInThread clears it at the start of each
     * run. The Google OTP path, the email path and the WakeOnLanAll-with-OTP path set it.
     */
    var otpRequired: Boolean = false

    /**
     * Reads the fields in the same order writeToParcel writes them: wire name, agent, OTP flag as
     * 1 or 0, then token. A null name, or a null from fromWireName, falls back to RemoteControl.
     * The delegate is not restored here; fromIntent must set it.
     */
    private constructor(parcel: Parcel) : this() {
        val wireName = parcel.readString()
        this.connectTimeout = wireName?.let { RemoteCommandType.Companion.fromWireName(it) } ?: RemoteCommandType.RemoteControl
        this.agent = parcel.readParcelable<AgentInfo>(AgentInfo::class.java.classLoader)!!
        this.otpRequired = parcel.readInt() == 1
        this.otpToken = parcel.readString().toString()
    }

    /**
     * Used only by create. It starts no work itself; create calls startWorkThread right after it.
     */
    private constructor(agent: AgentInfo, work: RemoteCommandType, delegate: MainViewCallbacks) : this() {
        this.agent = agent
        this.connectTimeout = work
        this.delegate = delegate
    }

    /**
     * ORs the bit into workFlags. finishView is called only when no bit was set before, so nested
     * stages trigger it once. Example: flags 0, setFlag(2) calls finishView and leaves 2; a later
     * setFlag(4) leaves 6 with no call.
     */
    @Synchronized
    private fun setFlag(type: Int) {
        if (this.workFlags == 0) {
            delegate?.finishView()
        }
        this.workFlags = type or this.workFlags
    }

    /**
     * When injectMe is true, the launcher itself is stored under EXTRA_LAUNCHER_KEY so the next
     * activity can rebuild it with fromIntent. Work types other than RemoteControl and
     * RemoteExplorer go through handleNewIntent; those two go through handleStartIntent.
     */
    private fun launchIntent(intent: Intent, injectMe: Boolean) {
        val work = this.connectTimeout
        Logger2.debug("CALL INTENT: $intent, $injectMe, $work")
        if (injectMe) {
            Logger2.debug("Put EXTRA: $this")
            intent.putExtra(EXTRA_LAUNCHER_KEY, this)
        }
        if (this.isConnected()) {
            Logger2.debug("startAuthActivity")
            delegate?.handleNewIntent(intent)
        } else {
            Logger2.debug("startNextActivity")
            delegate?.handleStartIntent(intent)
        }
    }

    /**
     * Same as sendCommandWithResponse, but with no response holder.
     */
    private fun sendCommand(command: Int, data: Any?) {
        this.sendCommandWithResponse(command, data, null)
    }

    /**
     * PacketBuilder wraps the command and data with the current logkey. AgentService.startSharing
     * then sends them together with the session user, its user and session keys, and commandName.
     * awaitScreenshot passes a one-element array here and reads element 0 once the call returns.
     * The Boolean result goes to handleWorkResult along with the current work type.
     */
    private fun sendCommandWithResponse(command: Int, data: Any?, responseData: Array<String>?) {
        val userId = AppSession.getInstance().userInfo.userId
        val logkey = AppSession.getInstance().authenticateValues.logkey
        this.handleWorkResult(
            AgentService.startSharing(
                agent.guid, userId, this.commandName,
                PacketBuilder.INSTANCE.getRequestData(command, data, logkey),
                AppConfig.localIp, logkey, AppSession.getInstance().appProperty.userKey,
                AppSession.getInstance().appProperty.sessionKey, null, responseData, null
            ), this.connectTimeout
        )
    }

    private suspend fun awaitScreenshot(): ByteArray? {
        // On the mobile path code 200 resumes with the pushed bytes, code 100 sends command 5010,
        // and any other code resumes with null. The other path always resumes with null and shares any returned image
        // itself, so the caller's ScreenshotSaver does not run for it.
        return suspendCoroutine { continuation ->
            if (AppConfig.isMobileMode()) {
                // This non-null assertion makes the mobile path throw when no delegate or activity
                // is attached.
                val activity = delegate?.getActivity()!!
                PushCommandSender.INSTANCE.sendCommand(activity, agent.guid, object : CommandListener {
                    override fun onResult(code: Int, message: String?, data: ByteArray?) {
                        when (code) {
                            100 -> {
                                PacketBuilder.INSTANCE.getRequestData(
                                    5010,
                                    null,
                                    AppSession.getInstance().authenticateValues.logkey
                                )
                                this@RXRemoteLauncher.sendCommand(5010, null)
                            }
                            200 -> continuation.resume(data)
                            else -> continuation.resume(null)
                        }
                    }
                })
            } else {
                // One-element holder handed to the call below. If it comes back non-empty, that
                // string is decoded and shared as the screenshot.
                val response = arrayOf("")
                this.sendCommandWithResponse(5010, null, response)
                if (response[0].isNotEmpty()) {
                    this.handleScreenshotData(response[0])
                }
                continuation.resume(null)
            }
        }
    }

    /**
     * Logoff, restart and shutdown all send command 5006 and differ only in the argument: 0, 1 or
     * 2.
     */
    private fun sendLogoff() {
        this.sendCommand(5006, 0)
    }

    private fun sendRestart() {
        this.sendCommand(5006, 1)
    }

    private fun sendShutdown() {
        this.sendCommand(5006, 2)
    }

    /**
     * Command 3005 with no data. On a true result, handleWorkResult closes the view and reloads
     * the agent list.
     */
    private fun sendUninstall() {
        this.sendCommand(3005, null)
    }

    /**
     * Sends packet 5025, built from the agent's local IP and MAC address. The startSharing result
     * is not checked, and onCommandFinished is reported in every case.
     */
    private fun sendWakeOnLanAll() {
        val userId = AppSession.getInstance().userInfo.userId
        val logkey = AppSession.getInstance().authenticateValues.logkey
        AgentService.startSharing(
            agent.guid, userId, this.commandName, AgentHelper.buildPacket(5025, agent.localIp, agent.macAddr),
            AppConfig.localIp, logkey, AppSession.getInstance().appProperty.userKey,
            AppSession.getInstance().appProperty.sessionKey, null, null, null
        )
        delegate?.onCommandFinished(this.connectTimeout)
    }

    /**
     * Sends the same packet and the same report as sendWakeOnLanAll. Only commandName differs
     * (RWAKEONLAN versus RWAKEONLANALL), because it is derived from the work type.
     */
    private fun sendWakeOnLanSingle() {
        val userId = AppSession.getInstance().userInfo.userId
        val logkey = AppSession.getInstance().authenticateValues.logkey
        AgentService.startSharing(
            agent.guid, userId, this.commandName, AgentHelper.buildPacket(5025, agent.localIp, agent.macAddr),
            AppConfig.localIp, logkey, AppSession.getInstance().appProperty.userKey,
            AppSession.getInstance().appProperty.sessionKey, null, null, null
        )
        delegate?.onCommandFinished(this.connectTimeout)
    }

    /**
     * For work types other than RemoteControl and RemoteExplorer, this only signals
     * onReadyForCommand. For those two it may first wait for remote consent, then calls
     * requestRemoteStart. It blocks the calling thread, and every caller in this class runs it on
     * a worker thread or a Default-dispatcher coroutine.
     */
    private fun startRemoteSession() {
        if (this.isConnected()) {
            delegate?.onReadyForCommand()
        } else {
            val remoteAgreeTime = AppSession.getInstance().connectValues.remoteAgreeTime
            // Both remoteAgreeTime and remoteAgreeCheckTime are in seconds. A value of zero or
            // less skips the consent wait entirely.
            if (remoteAgreeTime > 0) {
                val remoteAgreeCheckTime = AppSession.getInstance().connectValues.remoteAgreeCheckTime
                delegate?.onCommandStarted(this.connectTimeout)
                val currentTimeMillis = System.currentTimeMillis()
                var agreed = false
                // Poll until the remote user accepts or refuses, or the wait times out
                while ((System.currentTimeMillis() - currentTimeMillis) / 1000 < remoteAgreeTime) {
                    val logkey = AppSession.getInstance().authenticateValues.logkey
                    val answer = AgentService.getCredential(logkey)
                    // "-1" means no answer yet. "0" is a refusal and throws 61017, and "1"
                    // accepts. Any other string is treated like "-1" and polling continues.
                    if ("-1" != answer) {
                        if ("0" == answer) {
                            throw CodedException(61017)
                        } else if ("1" == answer) {
                            agreed = true
                            break
                        }
                    }
                    Thread.sleep(remoteAgreeCheckTime * 1000L)
                }
                if (!agreed) {
                    throw CodedException(61018)
                }
            }
            val logkey = AppSession.getInstance().authenticateValues.logkey
            val userKey = AppSession.getInstance().appProperty.userKey
            val guid = agent.guid
            // If the start request is refused, the error is 61005.
            if (!AgentService.requestRemoteStart(guid, logkey, userKey)) {
                throw CodedException(61005)
            }
            // RemoteExplorer stops after the start request and opens no viewer. RemoteControl
            // opens the mobile or PC viewer depending on AppConfig mode.
            if (this.isRemoteControl) {
                if (AppConfig.isMobileMode()) {
                    this.launchIntent(Intent(delegate?.getActivity(), ViewerForMobileActivity::class.java), false)
                } else {
                    this.launchIntent(Intent(delegate?.getActivity(), ViewerForPcActivity::class.java), false)
                }
            }
        }
    }

    /**
     * Runs on the thread that disconnect starts, holding flag 2 for the whole run. When the owner
     * check passes, isActive is set to "1" before AgentHelper.isActive is consulted. VProPowerOn
     * then opens AMTPowerActivity with the agent's name, guid, status and local IP; any other work
     * type goes on to authentication.
     */
    private fun runPowerOnAgent() {
        try {
            this.setFlag(2)
            val userInfo: UserInfoVO = AppSession.getInstance().userInfo
            if (AgentService.checkAgentOwner(
                    userInfo.userId, this.agent.guid, userInfo.corpId,
                    AppSession.getInstance().appProperty.userKey
                )
            ) {
                this.agent.isActive = "1"
            }
            if (!AgentHelper.isActive(this.agent)) {
                Logger2.warn("Agent cannot active: " + this.agent.agentName + " / " + this.agent.guid)
                throw CodedException(61015)
            }
            if (this.connectTimeout == RemoteCommandType.VProPowerOn) {
                val intent = Intent(delegate?.getActivity(), AMTPowerActivity::class.java)
                intent.putExtra("name", this.agent.agentName)
                intent.putExtra("guid", this.agent.guid)
                intent.putExtra("status", this.agent.status)
                intent.putExtra("localip", this.agent.localIp)
                delegate?.handleNewIntent(intent)
            } else {
                this.startAuthentication()
            }
        } catch (error: CodedException) {
            delegate?.handleCommandError(this.connectTimeout, error)
        } finally {
            this.unsetFlags(2)
        }
    }

    /**
     * Agents that do not use OTP authenticate at once with an empty id and password under flag 4.
     * Otherwise accessAuthType picks the screen. "1" opens GoogleOTPActivity and "4" opens
     * EmailAuthActivity. Anything else opens RXAgentLoginActivity with the agent guid. Each screen
     * receives this launcher through launchIntent.
     */
    private fun startAuthentication(authReason: AuthReason = AuthReason.DEFAULT) {
        try {
            if (!this.agent.usesOtp()) {
                this.setFlag(4)
                this.authenticate("", "")
            } else {
                val authType = this.agent.accessAuthType
                val isGoogleOtp = authType == "1"
                val intent: Intent
                if (isGoogleOtp) {
                    this.otpRequired = true
                    intent = Intent(delegate?.getActivity(), GoogleOTPActivity::class.java)
                } else {
                    if (authType == "4") {
                        this.setFlag(4)
                        this.otpRequired = true
                        this.otpToken = AgentService.getAgentId()
                        intent = Intent(delegate?.getActivity(), EmailAuthActivity::class.java)
                    } else {
                        intent = Intent(delegate?.getActivity(), RXAgentLoginActivity::class.java)
                        intent.putExtra("extra_agent_guid", this.agent.guid)
                        if (authReason == AuthReason.DELETE) {
                            intent.putExtra("extra_applogin_delete", true)
                        }
                    }
                }
                this.launchIntent(intent, true)
            }
        } catch (error: CodedException) {
            delegate?.handleCommandError(this.connectTimeout, error)
        } finally {
            // This runs even on branches that never set flag 4. Clearing an unset bit leaves
            // workFlags unchanged, but hideLoading still fires if the flags are then zero.
            this.unsetFlags(4)
        }
    }

    /**
     * Body of login, run on its own thread. Flag 8 covers the credential check and any session
     * start that follows.
     */
    private fun continueAuthenticate(id: String, password: String) {
        try {
            this.setFlag(8)
            this.authenticate(id, password)
        } catch (error: CodedException) {
            Logger2.debug("continueAuthenticate : " + error.errorCode)
            delegate?.handleCommandError(this.connectTimeout, error)
        } finally {
            this.unsetFlags(8)
        }
    }

    /**
     * The result of verifyOtpCode is not checked here; only an exception from it prevents the
     * following authenticate call.
     */
    private fun continueWithAuthCode(authCode: String) {
        try {
            this.setFlag(8)
            AgentService.verifyOtpCode(authCode)
            this.authenticate("", "")
        } catch (error: CodedException) {
            delegate?.handleCommandError(this.connectTimeout, error)
        } finally {
            this.unsetFlags(8)
        }
    }

    /**
     * A response that is not a success becomes 61004. On success, the returned access and refresh
     * tokens replace the session's tokens before authenticating with empty credentials.
     */
    private fun continueWithAuthNumber(authNumber: String) {
        try {
            this.setFlag(8)
            val userInfo: UserInfoVO = AppSession.getInstance().userInfo
            val response: AppInfoResponse =
                AgentService.authenticateByNumber(userInfo.corpId, userInfo.userId, authNumber)
            if (!response.isSuccess()) {
                throw CodedException(61004)
            }
            AppSession.getInstance().appProperty.setAccessToken(response.accessToken)
            AppSession.getInstance().appProperty.setRefreshToken(response.refreshToken)
            this.authenticate("", "")
        } catch (error: CodedException) {
            delegate?.handleCommandError(this.connectTimeout, error)
        } finally {
            this.unsetFlags(8)
        }
    }

    /**
     * Converts the string to bytes with encodePayload. It reads a little-endian int at offset 4 as
     * the image length and copies that many bytes starting at offset 8. Example: a 108-byte buffer
     * whose bytes 4 to 7 hold 100 yields bytes 8 to 107. A negative or oversized length throws,
     * which handleScreenshotData turns into 62302.
     */
    private fun decodeScreenshotData(data: String): ByteArray {
        val raw = AgentQueryClient.encodePayload(data)
        val readInteger = Converter.readIntLittleEndian(raw, 4)
        Logger2.debug("Screenshot size: " + raw.size + ", imageSize:" + readInteger)
        val image = ByteArray(readInteger)
        System.arraycopy(raw, 8, image, 0, readInteger)
        return image
    }

    /**
     * This clears the given bit. hideLoading runs once no bits remain.
     */
    @Synchronized
    private fun unsetFlags(type: Int) {
        // Example: with flags 6, unsetFlags(4) leaves 2 and loading continues. A following
        // unsetFlags(2) leaves 0, and hideLoading runs.
        this.workFlags = this.workFlags and type.inv()
        if (this.workFlags == 0) {
            delegate?.hideLoading()
        }
    }

    /**
     * Requires a non-blank wire name for the work type. Because it also reads `agent`, the agent
     * must already be set.
     */
    val isLaunchable: Boolean
        get() = !TextUtils2.isBlank(
            this.connectTimeout.wireName
        ) && this.agent != null

    /**
     * Only RemoteControl opens a viewer in startRemoteSession.
     */
    private val isRemoteControl: Boolean
        get() = this.connectTimeout == RemoteCommandType.RemoteControl

    private val isRemoteExplorer: Boolean
        get() = this.connectTimeout == RemoteCommandType.RemoteExplorer

    /**
     * Nothing happens unless the agent is registered and validateCredentials accepts; for an
     * unregistered agent, validateCredentials is never called. With isForceConnect set, the
     * delegate first shows a confirmation dialog. Confirming starts the session on a Default
     * coroutine, and cancelling does nothing. If no delegate is attached, nothing happens.
     */
    private fun authenticate(id: String, password: String) {
        if (this.isAgentRegistered && this.validateCredentials(id, password)) {
            if (AppSession.getInstance().authenticateValues.isForceConnect) {
                val callbacks = delegate
                if (callbacks != null) {
                    callbacks.showConfirmDialog({
                        CoroutineScope(Dispatchers.Default).launch {
                            try {
                                this@RXRemoteLauncher.startRemoteSession()
                            } catch (error: CodedException) {
                                delegate?.handleCommandError(this@RXRemoteLauncher.connectTimeout, error)
                            }
                        }
                    }, { }, R.string.cmderr_already_remote_control)
                }
            } else {
                this.startRemoteSession()
            }
        }
    }

    /**
     * Sends the guid, user key, the given id and password, one DeviceIdProvider id, the
     * AppSettings device id value, commandName (including any OTP suffix) and accessAuthType. The
     * result is AgentService.authenticateAgent's verdict.
     */
    private fun validateCredentials(id: String, password: String): Boolean {
        val userKey = AppSession.getInstance().appProperty.userKey
        val addresses = AppSettings.getInstance().getDeviceID("-")
        val deviceId = DeviceIdProvider.getDeviceId()
        val command = commandName
        val authType = agent.accessAuthType
        val guid = agent.guid
        return AgentService.authenticateAgent(
            guid, userKey, id, password, listOf(deviceId), listOf(addresses), command, authType
        )
    }

    /**
     * Asks AgentService again on each read; the result is not cached.
     */
    private val isAgentRegistered: Boolean
        get() {
            val guid = agent.guid
            val userKey = AppSession.getInstance().appProperty.userKey
            return AgentService.checkAgentRegistered(guid, userKey)
        }

    /**
     * Resets workFlags to 0 first, discarding any bits still set. It then sets flag 16 on a
     * Default coroutine, runs the direct command for the work type, and clears flag 16 afterwards.
     * It is reached from handleActivityResult on RESULT_OK and from the uninstall path. Work types
     * without a branch here only log a warning.
     */
    private fun runCommandInThread() {
        synchronized(this) { this.workFlags = 0 }
        CoroutineScope(Dispatchers.Default).launch {
            this@RXRemoteLauncher.setFlag(16)
            val workAsync = async {
                try {
                    when (this@RXRemoteLauncher.connectTimeout) {
                        RemoteCommandType.Capture -> {
                            val screenshot = this@RXRemoteLauncher.awaitScreenshot()
                            if (screenshot != null) {
                                ScreenshotSaver(
                                    delegate?.getActivity()!!.applicationContext,
                                    screenshot
                                ).save()
                            }
                        }
                        RemoteCommandType.Logoff -> this@RXRemoteLauncher.sendLogoff()
                        RemoteCommandType.SystemRestart -> this@RXRemoteLauncher.sendRestart()
                        RemoteCommandType.SystemShutdown -> this@RXRemoteLauncher.sendShutdown()
                        RemoteCommandType.UninstallAgent -> this@RXRemoteLauncher.sendUninstall()
                        RemoteCommandType.WakeOnLanSingle -> this@RXRemoteLauncher.sendWakeOnLanSingle()
                        RemoteCommandType.WakeOnLanAll -> this@RXRemoteLauncher.sendWakeOnLanAll()
                        else -> Logger2.warn("Illegal work: " + this@RXRemoteLauncher.connectTimeout)
                    }
                } catch (error: CodedException) {
                    // Because CodedException is handled inside async, await returns normally in
                    // that case and unsetFlags(16) still runs.
                    delegate?.handleCommandError(this@RXRemoteLauncher.connectTimeout, error)
                }
            }
            workAsync.await()
            this@RXRemoteLauncher.unsetFlags(16)
        }
    }

    /**
     * Acts only on a true result with UninstallAgent: it finishes the view, asks AgentInfoActivity
     * to reload its agent list, and hides loading. The cast throws unless the delegate's activity
     * is an AgentInfoActivity. Other work types and false results are ignored.
     */
    private fun handleWorkResult(ret: Boolean, workType: RemoteCommandType) {
        if (ret) {
            when (workType) {
                RemoteCommandType.UninstallAgent -> {
                    val callbacks = this.delegate
                    if (callbacks != null) {
                        callbacks.finishView()
                        val activity = callbacks.getActivity()
                        (activity as AgentInfoActivity).openAgentListReload()
                        callbacks.hideLoading()
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Runs the first stage on a plain thread, so the network calls made by runWorkInThread stay
     * off the caller's thread.
     */
    private fun startWorkThread() {
        val launcher = this
        (Thread { launcher.runWorkInThread() }).start()
    }

    /**
     * First stage for each launcher made by create. After an optional permission check, work types
     * other than RemoteControl and RemoteExplorer branch by type, and some of those branches
     * return early. The session types are screened in order: same MAC, Android version, KVM,
     * direct connect, expiry, permission, login status and activity. Everything that does not
     * return or throw ends in startAuthentication.
     */
    private fun runWorkInThread() {
        try {
            this.otpRequired = false
            if (AppSession.getInstance().appProperty.isPermissionCheckRequired) {
                if (!AgentService.hasRvsePermission(this.agent.guid)) {
                    throw CodedException(61017, "RVSE No Permission")
                }
            }
            if (this.isConnected()) {
                if (this.connectTimeout == RemoteCommandType.WakeOnLanSingle) {
                    if (!TextUtils2.isBlank(AppSession.getInstance().appProperty.wakeOnLanOption)) {
                        // Flag 1 is set only on this path, but the finally block clears it after
                        // every path.
                        this.setFlag(1)
                        AgentService.sendWakeOnLan(this.agent.guid)
                        delegate?.onCommandFinished(this.connectTimeout)
                        return
                    }
                } else if (this.connectTimeout != RemoteCommandType.WakeOnLanAll) {
                    if (this.connectTimeout == RemoteCommandType.VProPowerOn) {
                        if (AgentHelper.isActive(this.agent)) {
                            // An active agent goes through disconnect, which starts
                            // runPowerOnAgent on a new thread. An inactive one is reported through
                            // onAgentInactive.
                            this.disconnect()
                            return
                        }
                        delegate?.onAgentInactive(this.agent)
                        return
                    }
                    if (this.connectTimeout == RemoteCommandType.UninstallAgent) {
                        // A noAuthAgentDelete value of exactly 1 runs the uninstall command
                        // directly. Any other value requires delete authentication first.
                        if (this.agent.noAuthAgentDelete == 1) {
                            this.runCommandInThread()
                            return
                        }
                        this.startAuthentication(AuthReason.DELETE)
                        return
                    }
                } else if (this.agent.usesOtp()) {
                    this.otpRequired = true
                    // An unregistered agent ends the run here with no error and no callback.
                    if (!this.isAgentRegistered) {
                        return
                    }
                    this.sendWakeOnLanAll()
                    return
                }
            } else {
                // An agent whose MAC matches AppConfig.deviceId under isSameMacAddress is refused
                // with 61011.
                if (DeviceIdProvider.isSameMacAddress(this.agent.macAddr, AppConfig.deviceId)) {
                    Logger2.warn("RemoteLauncher: Same MAC")
                    throw CodedException(61011)
                }
                // An extend value of "80" requires AgentHelper.isVersionAtLeast442 to pass;
                // otherwise the error is 61012.
                if (this.agent.extend.equals("80") && !AgentHelper.isVersionAtLeast442()) {
                    Logger2.warn("Not supported android version")
                    throw CodedException(61012)
                }
                // An extend value that is not a number parses to -1 and so never matches 50.
                if (TextUtils2.parseIntWithRadix(this.agent.extend, -1, 10).toShort() == 50.toShort()) {
                    Logger2.warn("Cannot use KVM devices from mobile")
                    throw CodedException(61013)
                }
                // Any non-zero directConnect skips every later check and authentication. It opens
                // the canvas activity without passing this launcher along.
                if (this.agent.directConnect != 0) {
                    this.launchIntent(
                        if (AppConfig.isMobileMode())
                            Intent(delegate?.getActivity(), ScreenCanvasMobileActivity::class.java)
                        else
                            Intent(delegate?.getActivity(), ScreenCanvasActivity::class.java),
                        false
                    )
                    return
                }
                // Any non-empty expired value fails. "1" gives 61014, and every other value gives
                // 61015.
                if (AgentHelper.isNonEmpty(this.agent.expired)) {
                    if (this.agent.expired.equals("1")) {
                        Logger2.warn("Agent is expired: " + this.agent.agentName + " / " + this.agent.guid)
                        throw CodedException(61014)
                    }
                    Logger2.warn("Agent cannot active: " + this.agent.agentName + " / " + this.agent.guid)
                    throw CodedException(61015)
                }
                if (!this.agent.hasControlPermission()) {
                    Logger2.warn("Dose not have permissions for control")
                    throw CodedException(61016)
                }
                // Only status 1 or 3 counts as logged in, compared after narrowing to Short. Any
                // other status gives 61007.
                if (this.agent.status.toShort() != 1.toShort() && this.agent.status.toShort() != 3.toShort()) {
                    Logger2.warn("Agent is not logged in")
                    throw CodedException(61007)
                }
                if (!AgentHelper.isActive(this.agent)) {
                    delegate?.onAgentInactive(this.agent)
                    return
                }
            }
            this.startAuthentication()
        } catch (error: CodedException) {
            delegate?.handleCommandError(this.connectTimeout, error)
        } finally {
            // Clears flag 1 on every exit, including early returns and errors.
            this.unsetFlags(1)
        }
    }

    /**
     * Any failure while decoding or sharing is logged and rethrown as CodedException 62302, with
     * the original exception as its cause.
     */
    private fun handleScreenshotData(data: String) {
        try {
            this.showScreenshot(this.decodeScreenshotData(data))
            return
        } catch (e: Exception) {
            Logger2.exception(e)
            throw CodedException(62302, e)
        }
    }

    /**
     * Saves the bytes as a JPEG through ImageStore and shares the resulting Uri from its callback.
     * Skipped when there is no delegate or no activity.
     */
    private fun showScreenshot(jpgBytes: ByteArray) {
        val callbacks = this.delegate
        if (callbacks != null) {
            val activity = callbacks.getActivity()
            if (activity != null) {
                ImageStore.saveJpeg(
                    activity, jpgBytes
                ) { uri ->
                    ShareUtils.share(activity, uri)
                }
            }
        }
    }

    /**
     * Maps the work type to the command string sent with each request. Types not listed, such as
     * Capture, Logoff or VProPowerOn, fall back to SYSTEMREBOOT. Example: WakeOnLanAll with
     * otpRequired set gives RWAKEONLANALLOTP.
     */
    private val commandName: String
        get() {
            val work = this.connectTimeout
            var name = "SYSTEMREBOOT"
            when (work) {
                RemoteCommandType.RemoteControl -> name = "REMOTECONTROL"
                RemoteCommandType.RemoteExplorer -> name = "REMOTEEXPLORER"
                RemoteCommandType.WakeOnLanSingle -> name = "RWAKEONLAN"
                RemoteCommandType.WakeOnLanAll -> name = "RWAKEONLANALL"
                RemoteCommandType.UninstallAgent -> name = "AGENTUNINSTALL"
                else -> {}
            }
            return name + (if (this.otpRequired) "OTP" else "")
        }

    /**
     * True for every work type except RemoteControl and RemoteExplorer. launchIntent,
     * startRemoteSession and runWorkInThread all branch on it.
     */
    override fun isConnected(): Boolean =
        this.connectTimeout != RemoteCommandType.RemoteControl && this.connectTimeout != RemoteCommandType.RemoteExplorer

    /**
     * Starts runPowerOnAgent on a new thread. Called from the VProPowerOn path and for event 5.
     */
    override fun disconnect() {
        val launcher = this
        (Thread { launcher.runPowerOnAgent() }).start()
    }

    /**
     * This and the next two entry points each start their own thread, so calls can overlap. They
     * share flag 8 in workFlags.
     */
    override fun login(id: String, password: String) {
        val launcher = this
        (Thread { launcher.continueAuthenticate(id, password) }).start()
    }

    override fun submitAuthCode(authCode: String) {
        val launcher = this
        (Thread { launcher.continueWithAuthCode(authCode) }).start()
    }

    override fun submitAuthNumber(authNumber: String) {
        val launcher = this
        (Thread { launcher.continueWithAuthNumber(authNumber) }).start()
    }

    /**
     * -1 is Activity.RESULT_OK. Any other code, including cancel, only logs.
     */
    override fun handleActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == -1) {
            this.runCommandInThread()
        } else {
            Logger2.info("Activity back. Result cancel.")
        }
    }

    /**
     * Event 5 starts the power-on flow, and event 6 is consumed without action. Any other event
     * returns false so the caller handles it.
     */
    override fun handleEvent(event: Int): Boolean {
        when (event) {
            5 -> {
                this.disconnect()
                return true
            }
            6 -> return true
            else -> return false
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the parcel constructor. The delegate is not written and has to be
     * reattached after unparceling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.connectTimeout.wireName)
        parcel.writeParcelable(this.agent, 0)
        parcel.writeInt((if (this.otpRequired) 1 else 0))
        parcel.writeString(this.otpToken)
    }

    companion object {

        /**
         * Bit values for setFlag and unsetFlags, although the code passes the literals 1, 2, 4, 8
         * and 16 rather than these names.
         */
        const val FLAG_COMMAND: Int = 1
        const val FLAG_ACTIVATE: Int = 2
        const val FLAG_OTP_AUTH: Int = 4
        const val FLAG_AUTH_INPUT: Int = 8
        const val FLAG_THREAD_WORK: Int = 16

        /**
         * Intent extra under which launchIntent stores this launcher and from which fromIntent
         * reads it.
         */
        val EXTRA_LAUNCHER_KEY: String = "extra_launcher_object"

        /**
         * Required by Parcelable. It rebuilds the launcher through the private parcel constructor.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RXRemoteLauncher> = object : Parcelable.Creator<RXRemoteLauncher> {
            override fun createFromParcel(parcel: Parcel): RXRemoteLauncher {
                return RXRemoteLauncher(parcel)
            }

            override fun newArray(size: Int): Array<RXRemoteLauncher?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Returns null when the extra is missing or unreadable. Otherwise it attaches the given
         * delegate, which unparceling does not restore.
         */
        @JvmStatic
        fun fromIntent(intent: Intent, delegate: MainViewCallbacks): RXRemoteLauncher? {
            val parcelableExtra: RXRemoteLauncher?
            if (intent.hasExtra(EXTRA_LAUNCHER_KEY)) {
                parcelableExtra = intent.getParcelableExtra<RXRemoteLauncher>(EXTRA_LAUNCHER_KEY)
                if (parcelableExtra != null) {
                    parcelableExtra.delegate = delegate
                }
            } else {
                Logger2.warn("No RemoteLauncher data in Intent!!!!")
                parcelableExtra = null
            }
            return parcelableExtra
        }

        /**
         * Starts the background work before returning, so the delegate must already be ready to
         * receive callbacks from other threads.
         */
        @JvmStatic
        fun create(
            agent: AgentInfo,
            work: RemoteCommandType,
            delegate: MainViewCallbacks
        ): RXRemoteLauncher {
            val launcher = RXRemoteLauncher(agent, work, delegate)
            launcher.startWorkThread()
            return launcher
        }
    }
}
