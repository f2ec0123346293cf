/*
 * Runs one remote work item for one agent, from checks through authentication to an opened screen
 * or a sent command. create starts startLaunchThread, which checks permission and the agent's
 * state on a worker thread and then sends the command directly, reports an inactive agent, or
 * calls startAuth. startAuth either registers at once or opens an authentication screen that
 * carries a parceled copy of this launcher. That copy resumes through login, submitAuthCode,
 * submitAuthNumber (all via loginAndStart and startWork) or through handleActivityResult (via
 * runCommandInThread). Every thread shares stateFlags, and loading hides only when the last
 * running operation clears its bit.
 */
package com.raltetix.remoteview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AppCompatActivity
import com.raltetix.data.response.AppInfoResponse
import control.Converter
import decorder.model.AgentInfo
import app.core.AgentHelper
import app.core.AgentHolder
import app.core.AgentQueryClient
import app.core.AgentService
import app.core.AppConfig
import app.core.AppSession
import app.core.AppSettings
import app.core.CodedException
import app.core.DeviceIdProvider
import app.core.ImageStore
import app.core.ImageViewer
import app.core.Logger2
import app.core.MainViewCallbacks
import app.core.PacketBuilder
import app.core.PushCommandSender
import app.core.CommandListener
import app.core.ScreenshotSaver
import app.core.TextUtils2
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import raltetix.androidViewer.agent.AgentInfoActivity
import raltetix.androidViewer.agentLogin.AgentLoginActivity
import raltetix.androidViewer.authentication.EmailAuthActivity
import raltetix.androidViewer.authentication.GoogleOTPActivity
import raltetix.androidViewer.remoteview.AMTPowerActivity
import raltetix.androidViewer.remoteview.ScreenCanvasActivity
import raltetix.androidViewer.remoteview.ScreenCanvasMobileActivity
import raltetix.explorer.ui.REStandByActivity

/**
 * Drives one work item for one agent through checks, authentication, then the screen or command.
 * connectTimeout holds the work type throughout. The object is parceled into authentication
 * activities, so only agent, the work type, otpRequired and otpToken survive; the delegate must be
 * attached again.
 */
class RemoteLauncher : AbsRemoteLauncher {

    /**
     * Both real constructors set this. The bare constructor leaves it uninitialised, and reading
     * it before a value is set throws.
     */
    lateinit var agent: AgentInfo

    /**
     * Set only in startAuth for accessAuthType "4", to AgentService.getAgentId(). It is carried
     * across the parcel.
     */
    var otpToken: String = ""

    /**
     * getWorkName reads this to append "OTP". startLaunchThread resets it to false. It is set to
     * true for auth types "1" and "4" and for WakeOnLanAll on an OTP agent.
     */
    var otpRequired: Boolean = false

    // Bit flags of running operations; loading is shown while any flag is set
    private var stateFlags: Int = 0

    /**
     * Leaves agent unset. The two constructors below chain to it and then fill the fields.
     */
    constructor()

    /**
     * Reads fields in the same order writeToParcel writes them. A null wire name falls back to
     * RemoteControl, and a null agent throws at the !! assertion.
     */
    private constructor(parcel: Parcel) : this() {
        connectTimeout = parcel.readString()?.let { RemoteCommandType.Companion.fromWireName(it) } ?: RemoteCommandType.RemoteControl
        agent = parcel.readParcelable(AgentInfo::class.java.classLoader)!!
        otpRequired = parcel.readInt() == 1
        otpToken = parcel.readString() + ""
    }

    /**
     * Only create calls this, and create starts the launch thread right after.
     */
    private constructor(agent: AgentInfo, work: RemoteCommandType, delegate: MainViewCallbacks) : this() {
        this.agent = agent
        connectTimeout = work
        this.delegate = delegate
    }

    /**
     * No special objects such as file descriptors are written, so the flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Neither delegate nor stateFlags is written, so a restored launcher starts with stateFlags 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(connectTimeout.getWireName())
        parcel.writeParcelable(agent, 0)
        parcel.writeInt(if (otpRequired) 1 else 0)
        parcel.writeString(otpToken)
    }

    /**
     * Checks agent access on a worker thread, then opens AMTPowerActivity for VProPowerOn or
     * starts authentication otherwise. A passed check marks the agent isActive "1" before the
     * active check.
     */
    override fun disconnect() {
        // The whole check runs off the calling thread. FLAG_LOGGING_IN keeps loading visible until
        // the finally block.
        Thread {
            addStateFlags(FLAG_LOGGING_IN)
            try {
                val c = AppSession.getInstance().userInfo
                // A false result leaves isActive unchanged, so an agent already marked active
                // still passes the check below.
                var checkResult = AgentService.checkAgentAccess(c.userId, agent.guid, c.accountId, AppSession.getInstance().appProperty.getAccessToken())
                if (checkResult) {
                    agent.isActive = "1"
                }
                if (!AgentHelper.isActive(agent)) {
                    Logger2.warn("Agent cannot active: ${agent.agentName} / ${agent.guid}")
                    throw CodedException(61015)
                }
                // Power-on gets no authentication. It passes only agent fields as extras, with no
                // launcher extra, through handleNewIntent.
                if (connectTimeout == RemoteCommandType.VProPowerOn) {
                    val amtPowerIntent = Intent(delegate?.getActivity(), AMTPowerActivity::class.java).apply {
                        putExtra("name", agent.agentName)
                        putExtra("guid", agent.guid)
                        putExtra("status", agent.status)
                        putExtra("localip", agent.localIp)
                    }
                    delegate?.handleNewIntent(amtPowerIntent)
                } else {
                    // startAuth runs on this same worker thread while FLAG_LOGGING_IN is still
                    // set.
                    startAuth(AuthReason.DEFAULT)
                }
            } catch (ex: CodedException) {
                delegate?.handleCommandError(connectTimeout, ex)
            } finally {
                clearStateFlags(FLAG_LOGGING_IN)
            }
        }.start()
    }

    /**
     * Registers with the given id and password on a worker thread. It continues into startWork
     * only when registration returns true.
     */
    override fun login(id: String, password: String) {
        Thread {
            addStateFlags(FLAG_AUTHENTICATING)
            try {
                loginAndStart(id, password)
            } catch (ex: CodedException) {
                delegate?.handleCommandError(connectTimeout, ex)
            } finally {
                clearStateFlags(FLAG_AUTHENTICATING)
            }
        }.start()
    }

    /**
     * Sends the code through logoutAgent first. A CodedException from that call skips the
     * registration.
     */
    override fun submitAuthCode(authCode: String) {
        Thread {
            addStateFlags(FLAG_AUTHENTICATING)
            try {
                AgentService.logoutAgent(authCode)
                loginAndStart("", "")
            } catch (ex: CodedException) {
                delegate?.handleCommandError(connectTimeout, ex)
            } finally {
                clearStateFlags(FLAG_AUTHENTICATING)
            }
        }.start()
    }

    /**
     * Fetches new tokens using the entered number. It then registers with empty credentials.
     */
    override fun submitAuthNumber(authNumber: String) {
        Thread {
            addStateFlags(FLAG_AUTHENTICATING)
            try {
                val b = AppSession.getInstance().userInfo
                val appInfoResponse: AppInfoResponse = AgentService.fetchAppInfo(b.accountId, b.userId, authNumber)
                if (!appInfoResponse.isSuccess()) {
                    throw CodedException(61004)
                }
                // Both tokens are stored before loginAndStart, because requestLogin and later
                // startSharing calls read them from appProperty.
                AppSession.getInstance().appProperty.setAccessToken(appInfoResponse.accessToken)
                AppSession.getInstance().appProperty.setRefreshToken(appInfoResponse.refreshToken)
                loginAndStart("", "")
            } catch (ex: CodedException) {
                delegate?.handleCommandError(connectTimeout, ex)
            } finally {
                clearStateFlags(FLAG_AUTHENTICATING)
            }
        }.start()
    }

    /**
     * A false registration result ends here with no error reported and no screen opened.
     */
    private fun loginAndStart(id: String, pw: String) {
        if (requestLogin(id, pw)) {
            startWork()
        }
    }

    /**
     * A skipped login registers directly; otherwise the screen matching agent.accessAuthType opens with
     * this launcher as an extra, and its result comes back through handleActivityResult.
     */
    private fun startAuth(reason: AuthReason) {
        // Without OTP no screen is needed. Setting FLAG_OTP first calls finishView when nothing
        // else was running, and registration follows at once.
        try {
            if (!agent.usesOtp()) {
                addStateFlags(FLAG_OTP)
                loginAndStart("", "")
            } else {
                var i: Intent? = null
                // otpRequired is set before startIntent attaches this launcher, so the copy the
                // auth screen receives builds its work name with the OTP suffix.
                if (agent.accessAuthType == "1") {
                    otpRequired = true
                    i = Intent(delegate?.getActivity(), GoogleOTPActivity::class.java)
                } else if (agent.accessAuthType == "4") {
                    addStateFlags(FLAG_OTP)
                    otpRequired = true
                    otpToken = AgentService.getAgentId()
                    i = Intent(delegate?.getActivity(), EmailAuthActivity::class.java)
                } else {
                    // Any auth type other than "1" or "4" uses the login screen. With reason
                    // DELETE, that screen also gets the delete flag.
                    i = Intent(delegate?.getActivity(), AgentLoginActivity::class.java)
                    i.putExtra("extra_agent_guid", agent.guid)
                    if (reason == AuthReason.DELETE) {
                        i.putExtra("extra_applogin_delete", true)
                    }
                }
                // Each branch assigns i. Passing true attaches this launcher under getExtraKey(),
                // so the auth screen can rebuild it with fromIntent.
                startIntent(i!!, true)
            }
        } catch (ex: CodedException) {
            delegate?.handleCommandError(connectTimeout, ex)
        } finally {
            // A non-CodedException is not caught here; it passes to the caller's thread after this
            // clear.
            clearStateFlags(FLAG_OTP)
        }
    }

    /**
     * Registers this device for the agent. The call carries the work name with any OTP suffix, the
     * current access token, the device ID, the local IP and the agent's auth type. The
     * non-password paths pass empty id and pw.
     */
    private fun requestLogin(id: String, pw: String): Boolean {
        return AgentService.registerDevice(
            agent.guid,
            id,
            pw,
            getWorkName(),
            AppSession.getInstance().appProperty.getAccessToken(),
            "0",
            "3",
            AppSettings.getInstance().getDeviceID("-"),
            DeviceIdProvider.getLocalIp(),
            null,
            agent.accessAuthType
        )
    }

    /**
     * Maps the work type to the name sent with registration and commands. For example,
     * WakeOnLanAll with otpRequired true gives "RWAKEONLANALLOTP". Any unlisted type, such as
     * Capture or Logoff, maps to "SYSTEMREBOOT".
     */
    private fun getWorkName(): String {
        var workName: String
        when (connectTimeout) {
            RemoteCommandType.RemoteControl -> workName = "REMOTECONTROL"
            RemoteCommandType.RemoteExplorer -> workName = "REMOTEEXPLORER"
            RemoteCommandType.WakeOnLanSingle -> workName = "RWAKEONLAN"
            RemoteCommandType.WakeOnLanAll -> workName = "RWAKEONLANALL"
            RemoteCommandType.UninstallAgent -> workName = "AGENTUNINSTALL"
            else -> workName = "SYSTEMREBOOT"
        }
        return if (otpRequired) workName + "OTP" else workName
    }

    /**
     * Fails when the work type's wire name is blank.
     */
    fun isValid(): Boolean {
        return !TextUtils2.isBlank(connectTimeout.getWireName()) && agent != null
    }

    /**
     * Command work types only signal onReadyForCommand here. Only RemoteControl and RemoteExplorer
     * go on to open a screen.
     */
    private fun startWork() {
        if (isConnected()) {
            delegate?.onReadyForCommand()
        } else {
            if (isRemoteControl()) {
                val c = AppSession.getInstance().userInfo
                // A false device status returns without an error or a callback.
                if (!AgentService.checkDeviceStatus(c.userId, c.userPass, agent.guid, c.accountId, AppSession.getInstance().appProperty.getAccessToken(), false)) {
                    return
                }
            }
            // Both values are in seconds, and a maxCheck of 0 or less skips waiting. With maxCheck
            // 30 and checkTime 2, the loop polls about 15 times. It throws 61017 on "0", proceeds
            // on "1", keeps polling on "-1" or any other value, and throws 61018 once 30 seconds
            // pass.
            val maxCheck = AppConfig.remoteAgreeTime
            val checkTime = AppConfig.remoteAgreeCheckTime
            if (maxCheck > 0) {
                delegate?.onCommandStarted(connectTimeout)
                val startTime = System.currentTimeMillis()
                var screenReady = false
                // Poll the agent's screen state until it is ready or the timeout (seconds) passes
                while ((System.currentTimeMillis() - startTime) / 1000 < maxCheck) {
                    when (AgentService.getCredential(AgentHolder.getInstance().getSession().logKey)) {
                        "0" -> throw CodedException(61017)
                        "1" -> {
                            screenReady = true
                            break
                        }

                        "-1" -> {}
                    }
                    // Blocks the calling worker thread between polls.
                    Thread.sleep(checkTime.toLong() * 1000L)
                }
                if (!screenReady) {
                    throw CodedException(61018)
                }
            }
            val i: Intent
            if (isRemoteControl()) {
                // The settings flag follows agent.extend and is set before the canvas screen
                // opens.
                AppSession.getInstance().getSettings().enabled = AgentHelper.isValidStatus(agent.extend)
                if (AppConfig.isMobileMode()) {
                    i = Intent(delegate?.getActivity(), ScreenCanvasMobileActivity::class.java)
                } else {
                    i = Intent(delegate?.getActivity(), ScreenCanvasActivity::class.java)
                }
            } else if (isRemoteExplorer()) {
                // The stand-by screen gets the group name. It also gets the current activity
                // through a static field instead of an extra.
                i = Intent(delegate?.getActivity(), REStandByActivity::class.java)
                i.putExtra("groupname", agent.groupName)
                REStandByActivity.currentActivity = delegate?.getActivity()
            } else {
                Logger2.warn("Cannot determine work: ${connectTimeout}")
                throw CodedException(61004)
            }
            // Passing false attaches no launcher. isConnected is false here, so the intent goes
            // through handleStartIntent.
            startIntent(i, false)
        }
    }

    /**
     * Runs after every sendCommandWithResponse, but acts only on a successful UninstallAgent. In
     * that case it needs the delegate's activity to be an AgentInfoActivity, so it can reload the
     * agent list before hiding loading.
     */
    private fun handleUninstallResult(result: Boolean, work: RemoteCommandType) {
        if (result) {
            when (work) {
                RemoteCommandType.UninstallAgent -> {
                    val delegate = delegate
                    if (delegate != null) {
                        delegate.finishView()
                        val activity = delegate.getActivity()
                        (activity as AgentInfoActivity).openAgentListReload()
                        delegate.hideLoading()
                    }
                }
                else -> { }
            }
        }
    }

    /**
     * otpRequired resets first, so a stale OTP suffix from an earlier run is not reused. Every
     * path that does not return or throw ends in startAuth(DEFAULT).
     */
    private fun startLaunchThread() {
        Thread {
            try {
                otpRequired = false
                if (AppSession.getInstance().appProperty.isPermissionCheckRequired()) {
                    if (!AgentService.hasPermission(agent.guid)) {
                        throw CodedException(61017, "RVSE No Permission")
                    }
                }
                if (isConnected()) {
                    // With a non-blank wake option the packet goes out at once. With a blank
                    // option the flow falls through to authentication.
                    if (connectTimeout == RemoteCommandType.WakeOnLanSingle) {
                        if (!TextUtils2.isBlank(AppSession.getInstance().appProperty.getWakeOnLanOption())) {
                            addStateFlags(FLAG_ACTIVATING)
                            AgentService.wakeOnLan(agent.guid)
                            delegate?.onCommandFinished(connectTimeout)
                            return@Thread
                        }
                    } else if (connectTimeout == RemoteCommandType.WakeOnLanAll) {
                        if (!agent.usesOtp()) {
                            // falls through to the authentication below
                        } else {
                            // An OTP agent registers with the OTP work name and sends the wake
                            // packet right away, with no auth screen.
                            otpRequired = true
                            if (requestLogin("", "")) {
                                sendWakeUpRequest()
                            }
                            return@Thread
                        }
                    } else if (connectTimeout == RemoteCommandType.VProPowerOn) {
                        if (AgentHelper.isActive(agent)) {
                            // disconnect starts its own thread, so this thread returns at once.
                            disconnect()
                        } else {
                            delegate?.onAgentInactive(agent)
                        }
                        return@Thread
                    } else if (connectTimeout == RemoteCommandType.UninstallAgent) {
                        // With noAuthAgentDelete 1, uninstall runs without authentication.
                        // Otherwise the login screen opens with the delete flag.
                        if (agent.noAuthAgentDelete == 1) {
                            runCommandInThread()
                            return@Thread
                        }
                        startAuth(AuthReason.DELETE)
                        return@Thread
                    }
                } else {
                    // The checks below run only for RemoteControl and RemoteExplorer, in this
                    // order. The first failing check decides the error code.
                    if (DeviceIdProvider.isSameMacAddress(agent.macAddr, AppConfig.deviceId)) {
                        Logger2.warn("RemoteLauncher: Same MAC")
                        throw CodedException(61011)
                    }
                    if (agent.extend == "80" && !AgentHelper.isVersionAtLeast442()) {
                        Logger2.warn("Not supported android version")
                        throw CodedException(61012)
                    }
                    // An extend that parses to 50 is rejected. The parse is given -1 as its second
                    // argument, radix 10.
                    if (TextUtils2.parseIntWithRadix(agent.extend, -1, 10).toShort() == 50.toShort()) {
                        Logger2.warn("Cannot use KVM devices from mobile")
                        throw CodedException(61013)
                    }

                    // Direct-connect agents open the canvas at once. They skip the remaining
                    // checks and authentication, and no launcher extra is attached.
                    if (agent.directConnect != 0) {
                        startIntent(if (AppConfig.isMobileMode()) {
                            Intent(delegate?.getActivity(), ScreenCanvasMobileActivity::class.java)
                        } else {
                            Intent(delegate?.getActivity(), ScreenCanvasActivity::class.java)
                        }, false)
                        return@Thread
                    } else if (AgentHelper.isNonEmpty(agent.expired)) {
                        if (agent.expired == "1") {
                            Logger2.warn("Agent is expired: ${agent.agentName} / ${agent.guid}")
                            throw CodedException(61014)
                        }
                        Logger2.warn("Agent cannot active: ${agent.agentName} / ${agent.guid}")
                        throw CodedException(61015)
                    }

                    if (!agent.hasControlPermission()) {
                        Logger2.warn("Dose not have permissions for control")
                        throw CodedException(61016)
                    }
                    // Only a status of 1 or 3 continues. Every other value throws 61007.
                    if (agent.status.toShort() != 1.toShort() && agent.status.toShort() != 3.toShort()) {
                        Logger2.warn("Agent is not logged in")
                        throw CodedException(61007)
                    }
                    // An inactive agent is reported to the delegate instead of raised as an error.
                    if (!AgentHelper.isActive(agent)) {
                        delegate?.onAgentInactive(agent)
                        return@Thread
                    }
                }
                // startAuth runs on this worker thread. Any screen it opens comes back later
                // through handleActivityResult or the login methods.
                startAuth(AuthReason.DEFAULT)
            } catch (ex: CodedException) {
                delegate?.handleCommandError(connectTimeout, ex)
            } finally {
                // Cleared whether or not FLAG_ACTIVATING was set. It hides loading when no other
                // bit remains.
                clearStateFlags(FLAG_ACTIVATING)
            }
        }.start()
    }

    /**
     * Only RESULT_OK runs the work command. The data intent is not read.
     */
    override fun handleActivityResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            runCommandInThread()
        } else {
            Logger2.info("Activity back. Result cancel.")
        }
    }

    /**
     * Event 5 restarts the access check and authentication. Event 6 is consumed without action.
     * Every other event returns false so the caller can handle it.
     */
    override fun handleEvent(ev: Int): Boolean {
        when (ev) {
            5 -> {
                disconnect()
                return true
            }
            6 -> {
                return true
            }
            else -> {
                return false
            }
        }
    }

    /**
     * True for every work type except RemoteControl and RemoteExplorer. It decides how startWork
     * proceeds and how startIntent routes intents.
     */
    override fun isConnected(): Boolean {
        return connectTimeout != RemoteCommandType.RemoteControl && connectTimeout != RemoteCommandType.RemoteExplorer
    }

    private fun isRemoteControl(): Boolean {
        return connectTimeout == RemoteCommandType.RemoteControl
    }

    private fun isRemoteExplorer(): Boolean {
        return connectTimeout == RemoteCommandType.RemoteExplorer
    }

    @Synchronized
    private fun addStateFlags(flag: Int) {
        // Going from no running operation to one calls finishView once. Later bits only add to the
        // mask; for example, 8 plus 16 gives 24.
        if (stateFlags == 0) {
            delegate?.finishView()
        }
        stateFlags = flag or stateFlags
    }

    /**
     * Clears the flag, set or not (startAuth clears FLAG_OTP on every path). With stateFlags 24
     * (AUTHENTICATING and RUNNING), clearing 16 leaves 8 and loading stays; clearing 8 then gives
     * 0 and hides loading.
     */
    @Synchronized
    private fun clearStateFlags(flag: Int) {
        stateFlags = stateFlags and flag.inv()
        if (stateFlags == 0) {
            delegate?.hideLoading()
        }
    }

    /**
     * With finishView true, this launcher is attached as a parcelable extra. Command work types
     * route through handleNewIntent and screen work through handleStartIntent.
     */
    private fun startIntent(intent: Intent, finishView: Boolean) {
        Logger2.debug("CALL INTENT: $intent, $finishView")
        if (finishView) {
            Logger2.debug("Put EXTRA: ${this}")
            intent.putExtra(getExtraKey(), this)
        }
        if (isConnected()) {
            delegate?.handleNewIntent(intent)
        } else {
            delegate?.handleStartIntent(intent)
        }
    }

    /**
     * stateFlags is set to 0 before the coroutine starts, so FLAG_RUNNING becomes the only bit.
     */
    private fun runCommandInThread() {
        stateFlags = 0
        CoroutineScope(Dispatchers.IO).launch {
            addStateFlags(FLAG_RUNNING)

            // A CodedException is reported inside the async block, so await returns normally and
            // FLAG_RUNNING is still cleared.
            val jobResult = async {
                try {
                    when (connectTimeout) {
                        RemoteCommandType.Capture -> {
                            val screenshotData = fetchScreenshot()
                            if (screenshotData != null) {
                                // Only the mobile path returns bytes. The other path shows the
                                // image itself and resumes with null, so nothing is saved here.
                                ScreenshotSaver(delegate?.getActivity()!!.applicationContext, screenshotData).save()
                            }
                        }
                        RemoteCommandType.Logoff -> {
                            sendPowerMode0()
                        }
                        RemoteCommandType.SystemRestart -> {
                            sendPowerMode1()
                        }
                        RemoteCommandType.SystemShutdown -> {
                            sendPowerMode2()
                        }
                        RemoteCommandType.UninstallAgent -> {
                            sendUninstallRequest()
                        }
                        // In each WakeOnLan branch, the sender reports onCommandFinished itself.
                        RemoteCommandType.WakeOnLanSingle -> {
                            sendWakeUpAllRequest()
                        }
                        RemoteCommandType.WakeOnLanAll -> {
                            sendWakeUpRequest()
                        }
                        else -> Logger2.warn("Illegal work: ${connectTimeout}")
                    }
                } catch (ex: CodedException) {
                    delegate?.handleCommandError(connectTimeout, ex)
                }
            }
            jobResult.await()
            clearStateFlags(FLAG_RUNNING)
        }
    }

    /**
     * Does nothing without an activity. Otherwise it stores the JPEG and opens the viewer on the
     * Uri passed to the callback.
     */
    private fun showScreenshot(jpegData: ByteArray) {
        val activity: AppCompatActivity = delegate?.getActivity() ?: return
        ImageStore.saveJpeg(activity, jpegData) { uri: Uri ->
            ImageViewer.open(activity, uri)
        }
    }

    /************************************************************
    ** Network packet sender
     ************************************************************/

    private suspend fun fetchScreenshot(): ByteArray? {
        // The mobile path resumes only when the listener reports 200. The other path fetches,
        // shows and resumes with null on this same thread.
        return suspendCoroutine<ByteArray?> {
            if (AppConfig.isMobileMode()) {
                PushCommandSender.INSTANCE.sendCommand(delegate?.getActivity()!!, agent.guid, object : CommandListener {
                    override fun onResult(what: Int, message: String?, jpegData: ByteArray?) {
                        when (what) {
                            // Result 100 sends command 5010 with no data through sendCommand.
                            100 -> {
                                PacketBuilder.INSTANCE.getRequestData(5010, null, AgentHolder.getInstance().getSession().logKey)
                                sendCommand(5010, null)
                            }
                            200 -> {
                                it.resume(jpegData)
                            }
                        }
                    }
                })
            } else {
                // A one-element array serves as an out-parameter that startSharing fills. An empty
                // string means no screenshot data came back.
                val responseData = arrayOf<String>("")
                sendCommandWithResponse(5010, null, responseData)
                if (responseData[0].length > 0) {
                    processScreenshotData(responseData[0])
                }
                it.resume(null)
            }
        }
    }

    /**
     * Any failure in decoding or showing the image is logged and raised as CodedException 62302,
     * keeping the original as its cause.
     */
    private fun processScreenshotData(code: String) {
        try {
            val imageByte: ByteArray = decodeScreenshot(code)
            showScreenshot(imageByte)
            return
        } catch (e: Exception) {
            Logger2.error(e)
            throw CodedException(62302, e)
        }
    }

    // The decoded payload holds the image length at offset 4 and the image from offset 8
    private fun decodeScreenshot(code: String): ByteArray {
        // For example, a 1008-byte payload whose length field is 1000 copies bytes 8 to 1007. A
        // length field of 1001 is rejected.
        val bArr: ByteArray = AgentQueryClient.encodePayload(code)
        if (bArr.size < 8) {
            throw IllegalArgumentException("Screenshot payload too short: ${bArr.size}")
        }
        val imgLen = Converter.readIntLittleEndian(bArr, 4)
        Logger2.debug("Screenshot size: ${bArr.size}, imageSize:${imgLen}")
        if (imgLen < 0 || imgLen > bArr.size - 8) {
            throw IllegalArgumentException("Invalid screenshot image size: $imgLen")
        }
        val imageByte = ByteArray(imgLen)
        System.arraycopy(bArr, 8, imageByte, 0, imgLen)
        return imageByte
    }

    /**
     * Sends without collecting a response.
     */
    private fun sendCommand(command: Int, data: Any?) {
        sendCommandWithResponse(command, data, null)
    }

    /**
     * Builds the packet with the session's logKey. It sends the packet with the work name and both
     * tokens, and hands the result to handleUninstallResult.
     */
    private fun sendCommandWithResponse(command: Int, data: Any?, responseData: Array<String>?) {
        val packet = PacketBuilder.INSTANCE.getRequestData(command, data, AgentHolder.getInstance().getSession().logKey)
        val success = AgentService.startSharing(
                    agent.guid,
                    AppSession.getInstance().userInfo.userId,
                    getWorkName(),
                    packet,
                    AppConfig.localIp,
                    AgentHolder.getInstance().getSession().logKey,
                    AppSession.getInstance().appProperty.getAccessToken(),
                    AppSession.getInstance().appProperty.getRefreshToken(),
                    null, responseData, null
        )

        handleUninstallResult(success, connectTimeout)
    }

    /**
     * runCommandInThread uses mode 0 for Logoff, 1 for SystemRestart and 2 for SystemShutdown.
     */
    private fun sendPowerMode0() {
        sendCommand(5006, 0)
    }

    private fun sendPowerMode1() {
        sendCommand(5006, 1)
    }

    private fun sendPowerMode2() {
        sendCommand(5006, 2)
    }

    /**
     * Sends with no data. A successful result is then handled by handleUninstallResult.
     */
    private fun sendUninstallRequest() {
        sendCommand(3005, null)
    }

    /**
     * The packet uses the session's agent MAC and remote IP. The startSharing result is not
     * checked, and onCommandFinished follows either way.
     */
    private fun sendWakeUpRequest() {
        val packet = AgentHelper.buildPacket(5025, AgentHolder.getInstance().getSession().agentMac, AgentHolder.getInstance().getSession().remoteIp)
        AgentService.startSharing(
                    agent.guid,
                    AppSession.getInstance().userInfo.userId,
                    getWorkName(),
                    packet,
                    AppConfig.localIp,
                    AgentHolder.getInstance().getSession().logKey,
                    AppSession.getInstance().appProperty.getAccessToken(),
                    AppSession.getInstance().appProperty.getRefreshToken(),
                    null, null, null
        )
        delegate?.onCommandFinished(connectTimeout)
    }

    /**
     * Same packet and call as sendWakeUpRequest. The name sent with it comes from getWorkName for
     * the current work type.
     */
    private fun sendWakeUpAllRequest() {
        val packet = AgentHelper.buildPacket(5025, AgentHolder.getInstance().getSession().agentMac, AgentHolder.getInstance().getSession().remoteIp)
        AgentService.startSharing(
                    agent.guid,
                    AppSession.getInstance().userInfo.userId,
                    getWorkName(),
                    packet,
                    AppConfig.localIp,
                    AgentHolder.getInstance().getSession().logKey,
                    AppSession.getInstance().appProperty.getAccessToken(),
                    AppSession.getInstance().appProperty.getRefreshToken(),
                    null, null, null
        )
        delegate?.onCommandFinished(connectTimeout)
    }

    /**
     * DELETE only adds the delete flag to the login screen's intent in startAuth.
     */
    enum class AuthReason {
        DEFAULT, DELETE
    }

    companion object {
        /**
         * Parcelable lookup uses this creator. It builds instances through the parcel constructor.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<RemoteLauncher> = object : Parcelable.Creator<RemoteLauncher> {
            override fun createFromParcel(parcel: Parcel): RemoteLauncher {
                return RemoteLauncher(parcel)
            }
            override fun newArray(size: Int): Array<RemoteLauncher?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Used both when attaching this launcher in startIntent and when reading it in fromIntent.
         */
        private val launcherExtraKey = "extra_launcher_object"

        /**
         * Each flag is a separate bit (1, 2, 4, 8, 16), so several can be set in stateFlags at
         * once.
         */
        const val FLAG_ACTIVATING = 1
        const val FLAG_LOGGING_IN = 2
        const val FLAG_OTP = 4
        const val FLAG_AUTHENTICATING = 8
        const val FLAG_RUNNING = 16

        fun getExtraKey() = launcherExtraKey

        /**
         * Restores a launcher passed in an intent and attaches the delegate to it.
         */
        @JvmStatic
        fun fromIntent(intent: Intent, delegate: MainViewCallbacks): RemoteLauncher? {
            // If the extra exists but reads as null, no delegate is attached and null is returned.
            return if (intent.hasExtra(getExtraKey())) {
                val launcher = intent.getParcelableExtra<RemoteLauncher>(getExtraKey())
                launcher?.delegate = delegate
                launcher
            } else {
                Logger2.warn("No RemoteLauncher data in Intent!!!!")
                null
            }
        }

        /**
         * The checks start on a background thread before this returns. Results reach the caller
         * only through the delegate.
         */
        @JvmStatic
        fun create(agent: AgentInfo, work: RemoteCommandType, delegate: MainViewCallbacks): RemoteLauncher {
            return RemoteLauncher(agent, work, delegate).also { it.startLaunchThread() }
        }
    }
}
