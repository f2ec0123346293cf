/*
 * Runs one remote viewing session against an agent. connect() stores the protocol repository,
 * fixes the audio sample rate and hands control to protocol.connect with a ConnectLauncher. Every
 * status change that goes through statusListener is recorded in status and passed on to
 * sessionListeners; connect, release and requestControl also write status directly in places. The
 * collect* methods consume the repository's connect, welcome and event flows, and handleStatusData
 * applies keyboard mode, quality and monitor selection. goOn holds a session step while a
 * force-connect prompt is open, and invokeSetMuted(true) runs it. Most other methods forward to
 * protocolRepository or channelManager, so those lateinit fields must be assigned before use.
 */
package app.core

import android.content.Context
import android.media.AudioManager
import com.google.gson.reflect.TypeToken
import com.raltetix.protocol.data.MessageDataConsoleStatus
import com.raltetix.protocol.data.MessageDataDisplayChange
import com.raltetix.protocol.data.MessageDataDraw
import com.raltetix.protocol.data.MessageDataFail
import com.raltetix.protocol.data.MessageDataJoinWelcome
import com.raltetix.protocol.data.MessageDataMediaShare
import com.raltetix.protocol.data.MessageDataMediaShareState
import com.raltetix.protocol.data.MessageDataMonitor
import com.raltetix.protocol.data.MessageDataMonitorLockState
import com.raltetix.protocol.data.MessageDataMonitorResolutionResult
import com.raltetix.protocol.data.MessageDataMonitorSelected
import com.raltetix.protocol.data.MessageDataScreenQuality
import com.raltetix.protocol.data.MessageDataStatus
import com.raltetix.protocol.data.MessageDataSyncKeyboard
import com.raltetix.protocol.data.PnsData
import com.raltetix.protocol.data.PnsDataFilter
import control.Converter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoteManager(
    val context: Context,
    val resolutionPreference: ResolutionPref,
) {
    /**
     * Cleared by ScreenChannelListener.onDisconnected.
     */
    var connected: Boolean = false

    /**
     * Replaced on each startViewerTimeout and cancelled by release; null when viewer timeouts are
     * off.
     */
    private var viewerTimer: ViewerTimer? = null

    /**
     * Replaced by each non-empty monitor list in a status message; the entry whose selected equals
     * BooleanInt.True is the current monitor. Lookups of that entry use first, which throws
     * NoSuchElementException when no entry is marked.
     */
    @JvmField
    var monitors: List<MessageDataMonitor> = emptyList()
    /**
     * Reading before assignment throws UninitializedPropertyAccessException, which is why
     * isChannelOpen and release check isInitialized first.
     */
    lateinit var channelManager: ViewerChannelManager
    /**
     * Assigned in connect() before Connecting is announced; startInput, stopInput, release and
     * stopRemoteSession check isInitialized, and all other users expect it set.
     */
    lateinit var protocolRepository: ProtocolRepository

    val maxMonitors = 3
    var screenWidth = 0
    var screenHeight = 0

    /**
     * Written by statusListener and also directly by connect (Reattached) and release (back to
     * Connected); direct writes reach no listener.
     */
    private var status: SessionStatus = SessionStatus.Initial

    /**
     * A set, so adding the same listener twice notifies it once.
     */
    private val sessionListeners = mutableSetOf<SessionListener>()
    private var frameListener : FrameListener?= null
    @JvmField
    var monitorListener : MonitorListener?= null
    @JvmField
    var errorListener : ErrorListener ?= null
    @JvmField
    var resultListener : ResultListener ?= null
    private var keyboardListener : KeyboardListener?= null
    var sessionJob : Job?= null
    private val screenLock = ScreenLockController()
    /** While the force-connect prompt is open, the session's next step waits here for the user's OK. */
    private var asking = false
    /**
     * Only one step is held; a second goOn while asking replaces the first.
     */
    private var heldStep: (() -> Unit)? = null
    val callback = ScreenChannelListener()
    val audioController = AudioController()
    private var workerThread : Thread?= null

    /**
     * The new status is stored before listeners run, so a listener that calls back (e.g. release)
     * sees it. asking is raised under the manager's lock before the fan-out, so any goOn that a
     * listener triggers in reaction to the prompt is already held.
     */
    val statusListener: SessionListener = object : SessionListener {
        override fun onStatusChanged(status: SessionStatus) {
            this@RemoteManager.status = status
            if (status is SessionStatus.ForceConnectAsking) synchronized(this@RemoteManager) { asking = true }
            Logger2.log("onChangeStatus -> $status")
            sessionListeners.forEach { it.onStatusChanged(status) }
        }
    }

    /**
     * A second call while Connected does not reconnect: it marks the session Reattached and points
     * the existing screen channel's data at the new output. If that fails, the session is reported
     * Closed. Any other status starts a fresh connection.
     */
    suspend fun connect(context: Context, scope: CoroutineScope, output: (ByteArray) -> Unit, protocol: ProtocolRepository) {
        if (status == SessionStatus.Connected) {
            try {
                status = SessionStatus.Reattached
                val controller = channelManager.getScreenChannel()
                controller.setOnScreenDataListener(output)
            } catch (e: Throwable) {
                statusListener.onStatusChanged(SessionStatus.Closed)
            }
        } else {
            val guid = AppSession.getInstance().agentInfo.guid
            // Set before Connecting goes out: the listeners ask the repository for a key frame on it.
            protocolRepository = protocol
            // Drops prompt state from an earlier session, so a step held there can never run in
            // this one.
            synchronized(this) { asking = false; heldStep = null }
            statusListener.onStatusChanged(SessionStatus.Connecting)

            val am = this.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            // A missing or non-numeric property falls back to 24000. For example, a reported 48000
            // becomes 24000 on the next line, while 16000 is kept.
            val dynamicAudioSampleRate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)?.toIntOrNull() ?: 24000
            // the output sample rate is capped at 24000
            val sampleRate = if (dynamicAudioSampleRate <= 24000) dynamicAudioSampleRate else 24000
            audioController.setSampleRate(sampleRate)

            // Registered before protocol.connect, so status reports raised while connecting reach
            // statusListener.
            protocol.setStatusListener(statusListener)

            // Once the protocol room is up, the screen channels are connected (ConnectSessionCoroutine).
            protocol.connect(context, scope, ConnectLauncher(scope, this, this.context, protocol, AppSession.getInstance().appProperty.sessionKey, output))
        }
    }

    /**
     * The decoded buffer holds a little-endian Int length at offsets 4..7, and the content starts
     * at offset 8. For example, length bytes 10 00 00 00 copy the 16 bytes at offsets 8..23; bytes
     * 0..3 are not read here.
     */
    private fun extractPayload(payload: String): ByteArray {
        val payloadBytes = PayloadDecoder.decode(payload)
        val contentLength = Converter.readIntLittleEndian(payloadBytes, 4)
        val content = ByteArray(contentLength)
        System.arraycopy(payloadBytes, 8, content, 0, contentLength)
        return content
    }

    /**
     * Asks the agent for a screenshot (command GETSCREENSHOT, body id 5010) on the IO dispatcher;
     * the reply text lands in outPayload[0]. A decoded frame goes to frameListener.onFrame. A
     * failed command or a null reply becomes CodedException(62302), which goes to onFrameError.
     * Other exception types propagate to the caller.
     */
    suspend fun screenCapture() = withContext(Dispatchers.IO) {
         try {
            val outPayload = arrayOf<String?>("")
            val status = sendCommand(outPayload, "GETSCREENSHOT", 5010)
            if (status) {
                outPayload[0]?.let {
                    frameListener?.onFrame(extractPayload(it))
                } ?: run {
                    throw CodedException(62302)
                }
            } else {
                throw CodedException(62302)
            }
        } catch (e: CodedException) {
            frameListener?.onFrameError(e)
        }
    }

    /**
     * Suspends for as long as the repository's connect flow runs; each value passes through
     * ProtocolConnectCollector.
     */
    suspend fun collectConnectFlow() {
        withContext(Dispatchers.IO) {
            protocolRepository.connectFlow().collect(ProtocolConnectCollector())
        }
    }

    /**
     * The status part passes keyboard mode to the listener and maps the stored quality to a
     * ResolutionPair of level and fps. For example, quality 3 gives (3, fpsMax), and any value
     * outside 1..4 gives (0, fpsDefault). A non-empty monitor list replaces monitors; if a monitor
     * listener is set, the selected monitor's stored resolution is applied and reported. Starting
     * the monitor goes through goOn, so it waits while a force-connect prompt is open. An empty or
     * null list leaves monitors unchanged.
     */
    fun handleStatusData(payload: PnsData<MessageDataStatus>) {
        payload.message?.status?.let {
            val keyboardInputMode = it.keyboardInputMode
            keyboardListener?.onKeyboardMode(keyboardInputMode)

            val viewerQuality = RemoteOptionStore.INSTANCE.initialize(context).getQualityValue()
            Logger2.log("isReady viewerQuality($viewerQuality)")
            val perfMode = when (viewerQuality) {
                1 -> ResolutionPair(1, AppSession.getInstance().connectValues.fpsMin)
                2 -> ResolutionPair(2, AppSession.getInstance().connectValues.fpsMid)
                3 -> ResolutionPair(3, AppSession.getInstance().connectValues.fpsMax)
                4 -> ResolutionPair(4, AppSession.getInstance().connectValues.fpsUltra)
                else -> ResolutionPair(0, AppSession.getInstance().connectValues.fpsDefault)
            }
            setQuality(perfMode)
        }
        payload.message?.monitors?.let { monitor ->
            if (monitor.isNotEmpty()) {
                this.monitors = monitor
                monitorListener?.let {
                    val monitor = monitor.first { it.selected == BooleanInt.True.value }
                    applyMonitorResolution(monitor)
                    it.onMonitorSelected(monitor)
                }
                goOn { protocolRepository.startMonitor() }
            }
        }
    }

    /** Runs [step] of the session now or, while the force-connect prompt is open, once the user answers OK. */
    @Synchronized
    fun goOn(step: () -> Unit) {
        // Shares the manager's lock with the release block in invokeSetMuted, so a step cannot be
        // stored after the held step has already run and been cleared.
        if (asking) heldStep = step else step()
    }

    /**
     * Stopped and Disconnected end here. Otherwise the Connected status, the control request and
     * the screen-lock timer run in that order on a new IO coroutine, so the caller returns at
     * once.
     */
    fun requestControl() {
        // A released session asks nothing more of the agent.
        if (status == SessionStatus.Stopped || status == SessionStatus.Disconnected) return
        CoroutineScope(Dispatchers.IO).launch {
            statusListener.onStatusChanged(SessionStatus.Connected)
            protocolRepository.requestControl()
            screenLock.startTimer()
            Logger2.log("requestControl")
        }
    }

    private fun setMuted(muted: Boolean = false) {
        CoroutineScope(Dispatchers.IO).launch {
            audioController.setMuted(muted)
        }
    }

    /**
     * Only runs when useViewerTimeout is set; an existing timer is cancelled first, so a repeated
     * onConnecting never leaves two timers running. Expiry calls release(). The warning callback
     * posts ConnectRemainTime carrying timeoutNotifyBeforeSeconds as the remaining seconds.
     */
    private fun startViewerTimeout() {
        val values = AppSession.getInstance().connectValues
        if (values.useViewerTimeout) {
            viewerTimer?.cancel()
            viewerTimer = ViewerTimer(
                values.viewerTimeoutSeconds,
                values.timeoutNotifyBeforeSeconds,
                { release() },
                { statusListener.onStatusChanged(SessionStatus.ConnectRemainTime(values.timeoutNotifyBeforeSeconds.toLong())) },
            ).also { it.start() }
        }
    }

    suspend fun collectWelcomeFlow() {
        withContext(Dispatchers.IO) {
            protocolRepository.welcomeFlow().collect(WelcomeFlowCollector(this@RemoteManager))
        }
    }

    /**
     * One RemoteEventHandler serves the whole collection. Resume sets the receive flag to 1 and
     * asks for a full update; pause sets it to 0. Every other event goes to the handler.
     */
    suspend fun collectEventData() {
        withContext(Dispatchers.IO) {
            val handler = RemoteEventHandler<PnsData<*>>(this@RemoteManager)
            protocolRepository.eventFlow.collect {
                when {
                    PnsDataFilter.isResume(it) -> {
                        setProtocolFlag(true)
                        requestFullUpdate()
                    }
                    PnsDataFilter.isPause(it) -> {
                        setProtocolFlag(false)
                    }
                    else -> handler.handleEvent(it)
                }
            }
        }
    }

    /**
     * Builds the control channel for the same gateway server as the screen channel, in room
     * "<roomId>_Control" (e.g. "R1" gives "R1_Control"). The server is looked up by id in
     * multiGatewayServers: a null list throws through !!, and an id that is not found makes first
     * throw.
     */
    suspend fun connectControlChannel() {
        // A session that has ended lets a late confirm go.
        val serverId = channelManager.getConnectedServerId() ?: return
        val guid = AppSession.getInstance().agentInfo.guid
        val serverInfo = AppSession.getInstance().remoteServerValues.multiGatewayServers!!.filterNotNull().first { it.serverId == serverId }
        val channelKey = AppSession.getInstance().authenticateValues.roomId + "_Control"
        val viewerId = AppSession.getInstance().authenticateValues.viewerId

        val c2 = ChannelInfo3().apply {
            this.serverId = serverId
            host = serverInfo.host
            port = serverInfo.viewerPort
            this.viewerId = viewerId
            adminKey = guid
            roomId = channelKey
        }
        channelManager.connectControlChannel(c2)
    }

    /**
     * Same lookup as connectControlChannel, but for room "<roomId>_Audio". The work is launched on
     * a new Default-scope coroutine, so this returns before the channel is connected.
     */
    suspend fun connectAudioChannel() {
        CoroutineScope(Dispatchers.Default).launch {
            val serverId = channelManager.getConnectedServerId()
            val guid = AppSession.getInstance().agentInfo.guid
            val serverInfo = AppSession.getInstance().remoteServerValues.multiGatewayServers!!.filterNotNull().first { it.serverId == serverId }
            val channelKey = AppSession.getInstance().authenticateValues.roomId + "_Audio"
            val viewerId = AppSession.getInstance().authenticateValues.viewerId

            val channelInfo = ChannelInfo3().apply {
                this.serverId = serverId
                host = serverInfo.host
                port = serverInfo.viewerPort
                this.viewerId = viewerId
                adminKey = guid
                roomId = channelKey
            }
            channelManager.connectAudioChannel(channelInfo, UserTagSender(this@RemoteManager))
        }
    }

    fun sendChannelId() {
        // Sends an empty id when no server is connected.
        protocolRepository.sendChannelIdValue(channelManager.getConnectedServerId() ?: "")
    }

    /**
     * Started by ProtocolConnectCollector once progress reaches 100. It reads both viewer infos
     * and reports them through AgentService.connectGateway; an AgentResponseException is only
     * logged.
     */
    private fun requestViewersConnect() {
        CoroutineScope(Dispatchers.IO).launch {
            val logkey = AppSession.getInstance().authenticateValues.logkey
            val viewersA = protocolRepository.viewerInfoA()
            val viewersB = protocolRepository.viewerInfoB()
            Logger2.log("[RESPONSE] getViewersConnect : $viewersA <--> $viewersB")
            try {
                AgentService.connectGateway(logkey, viewersA, viewersB)
            } catch (e: AgentResponseException) {
                Logger2.error(e)
            }
        }
    }

    fun setMonitors(monitor: List<MessageDataMonitor>) {
        monitors = monitor
    }

    fun requestKeyFrame() {
        Logger2.log("requestKeyFrame")
        protocolRepository.requestKeyFrame()
    }

    /**
     * Returns the index plus one, e.g. index 0 returns 1; selectNextMonitor returns the same kind
     * of number.
     */
    fun selectMonitor(index: Int): Int {
        protocolRepository.selectMonitor(index)
        return index + 1
    }

    fun setReceiveEnabled(enabled: Boolean) {
        protocolRepository.setReceiveEnabled(enabled)
    }

    fun clearProtocol() {
        protocolRepository.clear()
    }

    fun pauseProtocol() {
        protocolRepository.pause()
    }

    fun resumeProtocol() {
        protocolRepository.resume()
    }

    fun flushProtocol() {
        protocolRepository.flush()
    }

    fun refreshProtocol() {
        protocolRepository.refresh()
    }

    fun setQuality(quality: ResolutionPair<Int, Int>) {
        protocolRepository.setQuality(quality)
    }

    fun setProtocolFlag(flag: Boolean) {
        // The repository takes the flag as an Int: true sends 1 and false sends 0.
        protocolRepository.setReceiveFlag(if (flag) 1 else 0)
    }

    fun sendDrawPoints(points: List<MessageDataDraw.Point>) {
        protocolRepository.sendDrawPoints(points)
    }

    fun isChannelOpen(channelKey: String): Boolean {
        // Returns false instead of throwing before channelManager is assigned.
        return if (this::channelManager.isInitialized) channelManager.isConnected(channelKey) else false
    }

    /**
     * Builds the request body from bodyId, params and the session logkey, then sends cmd through
     * AgentService.startSharing, which can write the reply into outPayload[0]. Its Boolean is
     * returned as is. An AgentResponseException gives false; any other exception reaches the
     * caller.
     */
    private fun sendCommand(outPayload: Array<String?>, cmd: String, bodyId: Int, params: Any? = null): Boolean {
        val guid = AppSession.getInstance().agentInfo.guid
        val userId = AppSession.getInstance().userInfo.userId
        val openKey = AppSession.getInstance().authenticateValues.logkey
        return try {
            val body = PacketBuilder.INSTANCE.getRequestData(bodyId, params, openKey)
            return AgentService.startSharing(
                guid,
                userId,
                cmd,
                body,
                AppConfig.localIp,
                openKey,
                AppSession.getInstance().appProperty.userKey,
                AppSession.getInstance().appProperty.sessionKey,
                null,
                outPayload,
                null
            )
        } catch (e: AgentResponseException) {
            false
        }
    }

    /**
     * Key codes sent per action: HOME 0, BACK 1, APP_SWITCH 2, NOTIFY 9. ERASER has its own call,
     * and any other action does nothing.
     */
    fun performAction(action: KeyAction) {
        when (action) {
            KeyAction.ERASER -> protocolRepository.eraser()
            KeyAction.APP_SWITCH -> protocolRepository.sendKey(2)
            KeyAction.BACK -> protocolRepository.sendKey(1)
            KeyAction.HOME -> protocolRepository.sendKey(0)
            KeyAction.NOTIFY -> protocolRepository.sendKey(9)
            else -> {}
        }
    }


    fun sendEvent(event: String) {
        protocolRepository.sendEvent(event)
    }

    fun startInput() {
        // Does nothing before connect() assigns the repository, so input can be toggled before a
        // session exists.
        if (this::protocolRepository.isInitialized) protocolRepository.startInput()
    }

    fun stopInput() {
        if (this::protocolRepository.isInitialized) protocolRepository.stopInput()
    }

    /**
     * The target monitor is always the currently selected one. The index argument is the
     * resolution type passed through, not a monitor index.
     */
    fun sendMonitorResolution(index: Int, resolution: ResolutionPair<Int, Int>) {
        monitors.first { it.selected == BooleanInt.True.value }.let {
            val monitorIndex = it.index
            protocolRepository.setMonitorResolution(monitorIndex, index, resolution)
        }
    }

    /**
     * Reads the stored preference for this agent's guid and the monitor's index. NOT_USED sends
     * nothing; any other type sends its ordinal with the stored width and height.
     */
    fun applyMonitorResolution(monitor: MessageDataMonitor) {
        val guid = AppSession.getInstance().agentInfo.guid
        val preference = resolutionPreference.getResolution(guid, monitor.index)
        if (preference.type != ResolutionType.NOT_USED) {
            sendMonitorResolution(preference.type.ordinal, ResolutionPair(preference.width, preference.height))
        }
    }

    fun requestFullUpdate() {
        protocolRepository.requestFullUpdate(100)
    }

    fun sendStatusRequest() {
        protocolRepository.sendStatusRequest()
    }

    fun setMonitorListener(monitorListener: MonitorListener?) {
        this.monitorListener = monitorListener
    }

    fun setResultListener(resultListener: ResultListener?) {
        this.resultListener = resultListener
    }

    fun setErrorListener(errorListener: ErrorListener?) {
        this.errorListener = errorListener
    }

    fun setKeyboardListener(keyboardListener: KeyboardListener?) {
        this.keyboardListener = keyboardListener
    }

    fun setFrameListener(frameListener: FrameListener?) {
        this.frameListener = frameListener
    }

    fun getScreenLockEvent(): ScreenLockState = screenLock.getLockStatus()

    fun enableScreenLock() { screenLock.restart() }

    fun disableScreenLock() { screenLock.reset() }

    fun addScreenLockListener(listener: ScreenLockListener) {
        screenLock.addListener(listener)
    }

    fun removeScreenLockListener(listener: ScreenLockListener) {
        screenLock.removeListener(listener)
    }

    /**
     * Searches the monitors after the selected one first, then the whole list from the start, and
     * takes the first unselected entry. With indices [0,1,2] and 1 selected, drop(2) gives [2], so
     * monitor 2 is chosen and 3 is returned. With 2 selected, drop(3) is empty, so monitor 0 is
     * chosen and 1 is returned. With a single selected monitor, first throws
     * NoSuchElementException.
     */
    fun selectNextMonitor(): Int {
        val current = monitors.indexOfFirst { it.selected == BooleanInt.True.value }
        (monitors.drop(current + 1) + monitors).first { it.selected != BooleanInt.True.value }.let {
            val index = it.index
            protocolRepository.selectMonitor(index)
            return index + 1
        }
    }

    fun getChannel(channelKey: String): ProtocolChannel {
        return channelManager.getStreamChannel(channelKey)
    }

    fun getKeyboardListener() = keyboardListener
    fun getFrameListener() = frameListener
    fun getMonitorListener() = monitorListener
    fun getErrorListener() = errorListener
    fun getResultListener() = resultListener

    fun getMonitors() = monitors

    fun getChannelId(): String? {
        return channelManager.getConnectedServerId()
    }

    fun hasFeature(): Boolean {
        // Depends only on AppConfig.isMacHost.
        return AppConfig.isMacHost
    }

    fun removeSessionListener(sessionListener: SessionListener) {
        sessionListeners.remove(sessionListener)
    }

    fun addSessionListener(sessionListener: SessionListener) {
        sessionListeners.add(sessionListener)
    }

    /**
     * A Reattached session only falls back to Connected and keeps its channels and repository
     * open. Otherwise the viewer timer is cancelled on an IO coroutine. Unless the status is
     * already Closed, the session job is cancelled, the lock is reset, Stopped is announced,
     * channels and repository are closed and audio is released. A later call finds Stopped, not
     * Closed, and runs the teardown again.
     */
    fun release() {
        Logger2.log("release")
        if (status == SessionStatus.Reattached) {
            status = SessionStatus.Connected
            return
        }
        CoroutineScope(Dispatchers.IO).launch {
            viewerTimer?.cancel()
            viewerTimer = null
        }

        if (status != SessionStatus.Closed) {
            Logger2.log("release -> $status")
            sessionJob?.cancel()
            screenLock.reset()
            statusListener.onStatusChanged(SessionStatus.Stopped)
            if (this::channelManager.isInitialized) channelManager.disconnectAll()
            if (this::protocolRepository.isInitialized) protocolRepository.close()
            audioController.release()
        }
    }

    fun stopOverlay() {
        protocolRepository.stopOverlay()
    }

    /**
     * Tells the agent to stop, closes the "<roomId>_Audio" stream channel on a background
     * coroutine (a NullPointerException there is ignored) and stops local playback at once,
     * without waiting for the close.
     */
    fun stopAudio() {
        protocolRepository.stopAudio()
        CoroutineScope(Dispatchers.Default).launch {
            val channelKey = AppSession.getInstance().authenticateValues.roomId + "_Audio"
            try {
                channelManager.getStreamChannel(channelKey).close()
            } catch (e: NullPointerException) {}
        }
        audioController.stop()
    }

    /**
     * Advertises one codec entry and the speaker info, both at the sample rate chosen in connect,
     * e.g. 24000.
     */
    fun sendAudioSettings() {
        val sampleRate = audioController.getSampleRate()
        val supportAudio = listOf(MessageDataMediaShare.AudioSettings.SupportAudioCodecInfo(sampleRate, 1))
        val agentAudioSettings = MessageDataMediaShare.AudioSettings(supportAudioCodecs = supportAudio)
        val speakerAudioInfo = MessageDataMediaShare.Speaker.AudioInfo(sampleRate, 1)
        val speakerSettings = MessageDataMediaShare.Speaker(audioInfo = speakerAudioInfo)
        protocolRepository.sendAudioSettings(agentAudioSettings, speakerSettings)
    }

    fun stopProtocol() {
        protocolRepository.stop()
    }

    /**
     * Sends PROCESSEXECUTE with body id 5005 and s as params on IO, then hands the Boolean result
     * to ExecuteProcessCoroutine on the Main dispatcher.
     */
    suspend fun executeProcess(s: String) {
        withContext(Dispatchers.IO) {
            val outPayload = arrayOf<String?>("")
            val result = sendCommand(outPayload, "PROCESSEXECUTE", 5005, s)
            withContext(Dispatchers.Main) {
                ExecuteProcessCoroutine(result, this@RemoteManager)()
            }
        }
    }

    /**
     * A failed command reports error 90300 to errorListener, if one is set.
     */
    suspend fun executeSystemCommand(name: String, id: Int, params: Any?) {
        withContext(Dispatchers.IO) {
            val outPayload = arrayOf<String?>("")
            if (!sendCommand(outPayload, name, id, params)) {
                errorListener?.onError(90300)
            }
        }
    }

    fun getViewerId(): String? = AppSession.getInstance().authenticateValues.viewerId

    /**
     * Reads the current value of the repository's connectedCount state and throws if the
     * repository is not yet assigned.
     */
    fun getConnectedCount(): Int = protocolRepository.connectedCount.value

    fun showSystemInfo() {
        protocolRepository.showSystemInfo()
    }

    /**
     * Logs the agent in to this viewer's session (forced when force is set, e.g. after the
     * force-connect prompt was accepted).
     */
    fun invokeSetMuted(force: Boolean) {
        // RequestViewersCoroutine finishes before the held step runs; the held step then runs on
        // this IO coroutine while the manager's lock is held.
        CoroutineScope(Dispatchers.IO).launch {
            RequestViewersCoroutine(force, this@RemoteManager)()
            // Forced after the prompt's OK: the session goes on with the step the prompt held.
            if (force) synchronized(this@RemoteManager) {
                asking = false
                heldStep?.invoke()
                heldStep = null
            }
        }
    }

    fun updateUserActionTime() {
        screenLock.updateActivityTime()
    }

    fun releaseInput() {
        stopInput()
    }

    fun sendMouseSensitivity(value: Int) {
        protocolRepository.setConsoleMouseSensitivity(value)
    }

    fun sendRelativeMouse(relative: Boolean) {
        protocolRepository.setConsoleRelativePos(if (relative) 1 else 0)
    }

    fun requestAudioShare() {
        // Only sends the audio settings; streaming starts separately through sendAudioStart.
        sendAudioSettings()
    }

    fun sendAudioStart() {
        protocolRepository.startAudio()
    }

    fun sendAudioStop() {
        stopAudio()
    }

    fun setScreenLock(isScreenLock: Boolean) {
        protocolRepository.setMonitorLock(isScreenLock)
    }

    /**
     * Leaves the agent's room, then ends the session.
     */
    fun stopRemoteSession() {
        // leave(0) is skipped when no repository was assigned; release() runs either way.
        if (this::protocolRepository.isInitialized) protocolRepository.leave(0)
        release()
    }

    interface SessionListener {
        fun onStatusChanged(status: SessionStatus)
    }

    interface ScreenLockListener {
        fun onScreenLockChanged(state: ScreenLockState)
    }

    interface FrameListener {
        fun onFrame(frame: ByteArray)
        fun onFrameError(e: CodedException)
    }

    interface MonitorListener {
        fun onMonitorToggled(show: Boolean)
        fun onMonitorSelected(monitor: MessageDataMonitor)
        fun onMonitorResolution(resolution: ResolutionPair<Int, Int>)
    }

    interface ErrorListener {
        fun onError(code: Int)
    }

    interface ResultListener {
        fun onResult(code: Int)
    }

    interface KeyboardListener {
        fun onKeyboardMode(mode: Int)
    }

    /**
     * Connected and Reattached are also written straight into status by connect, release and
     * requestControl, while the other states arrive through statusListener.
     */
    sealed class SessionStatus {
        data class ConnectRemainTime(val timeSecond: Long) : SessionStatus()
        object Disconnected : SessionStatus()
        object Connecting : SessionStatus()
        object Closed : SessionStatus()
        object Stopped : SessionStatus()
        data class Error(val exception: CodedException) : SessionStatus()
        /**
         * Announcing this state raises asking, so the session's next goOn step waits until
         * invokeSetMuted(true) runs it.
         */
        data class ForceConnectAsking(
            val specialAcceptText: Int,
            val acceptAction: () -> Unit,
            val denyAction: () -> Unit,
        ) : SessionStatus()
        object Initial : SessionStatus()
        object Preparing : SessionStatus()
        object Ready : SessionStatus()
        object Connected : SessionStatus()
        object Reattached : SessionStatus()
        object Released : SessionStatus()
    }

    sealed class ScreenLockState {
        object None : ScreenLockState()
        object Unlocked : ScreenLockState()
        object LockRequested : ScreenLockState()
        object LockReleased : ScreenLockState()
        object LockIdle : ScreenLockState()
        object Locked : ScreenLockState()
        data class WillScreenLock(val timeSecond: Long) : ScreenLockState()
        data class WillShutdown(val timeSecond: Long) : ScreenLockState()
    }

    /**
     * Maps screen channel lifecycle events onto session statuses, the viewer timeout and teardown.
     */
    inner class ScreenChannelListener : ChannelListener {
        override fun onConnecting() {
            statusListener.onStatusChanged(SessionStatus.Connecting)
            // Each Connecting report restarts the viewer timeout from the beginning.
            startViewerTimeout()
        }

        override fun onReady() {
            // A ready channel is announced as Released, not Ready; Ready comes from onStandBy.
            statusListener.onStatusChanged(SessionStatus.Released)
        }

        override fun onConnected() {
            // The channel manager reports the screen's first connect twice, by its count of servers and by the channel's
            // own state (which first makes it the screen channel): the session starts (joins with the screen's relay,
            // reports the connection) once, with that channel.
            if (channelManager.getConnectedServerId() == null) return
            channelManager.onFinished?.invoke()
            // Cleared after one call, so a later connect report finds nothing to run.
            channelManager.onFinished = null
        }

        override fun onStandBy() {
            // With isForceConnect set, this also runs any step that goOn held during the prompt.
            invokeSetMuted(AppSession.getInstance().authenticateValues.isForceConnect)
            statusListener.onStatusChanged(SessionStatus.Ready)
            Logger2.c("### RSNet onStandBy")
        }

        override fun onError(e: Exception?) {
            // Only the status changes here; channels and repository stay open until release or
            // onDisconnected.
            statusListener.onStatusChanged(SessionStatus.Disconnected)
        }

        override fun onDisconnected() {
            Logger2.c("### RSNet onDisconnected")
            // This runs on a background coroutine, so the status change and connected = false
            // below can happen before the repository is stopped.
            CoroutineScope(Dispatchers.Default).launch {
                val sessionId = AppSession.getInstance().appProperty.getSessionKey()
                val logkey = AppSession.getInstance().authenticateValues.logkey
                protocolRepository.setStatus(100)
                // Without a session key, saving the log key is skipped, but the repository is
                // still stopped.
                if (sessionId != null) {
                    AgentService.saveLogKey(sessionId, logkey)
                }
                protocolRepository.stop()
            }
            if (status != SessionStatus.Disconnected) {
                statusListener.onStatusChanged(SessionStatus.Disconnected)
                // Removing the set from itself empties it, after Disconnected has been delivered;
                // later status changes reach no one until listeners are added again.
                sessionListeners.removeAll(sessionListeners)
            }
            connected = false
        }
    }

    inner class ProtocolConnectCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            Logger2.c("protocolConnectFlow : $value")
            // The parsed string is simply 100, so a viewer connect is requested only when the
            // repository is connected and progress reports 100.
            if (protocolRepository.isConnected && value == Integer.parseInt(
                    "100"
                )
            ) requestViewersConnect()
            // The value seen is reset to 0, whether or not a viewer connect was requested; a 100
            // set meanwhile stays for the next emit.
            protocolRepository.progress.compareAndSet(value, 0)
        }
    }

    /**
     * Waits 25000 ms (25 seconds) and then releases the session; cancelling the coroutine during
     * the delay skips the release.
     */
    inner class DelayedRefreshCoroutine {
        suspend fun run() {
            delay(25000L)
            release()
        }
    }


    /**
     * Each TypeToken subclass keeps the full generic PnsData type at runtime, so Gson can parse
     * that message kind into a typed payload.
     */
    class ScreenQualityPnsType : TypeToken<PnsData<MessageDataScreenQuality?>?>()
    class SyncKeyboardPnsType : TypeToken<PnsData<MessageDataSyncKeyboard?>?>()
    class StatusPnsType : TypeToken<PnsData<MessageDataStatus?>?>()
    class FailPnsType : TypeToken<PnsData<MessageDataFail?>?>()
    class ConsoleStatusPnsType : TypeToken<PnsData<MessageDataConsoleStatus?>?>()
    class MediaShareStatePnsType : TypeToken<PnsData<MessageDataMediaShareState?>?>()
    class JoinWelcomePnsType : TypeToken<PnsData<MessageDataJoinWelcome?>?>()
    class MonitorSelectedPnsType : TypeToken<PnsData<MessageDataMonitorSelected?>?>()
    class DisplayChangePnsType : TypeToken<PnsData<MessageDataDisplayChange?>?>()
    class MonitorLockStatePnsType : TypeToken<PnsData<MessageDataMonitorLockState?>?>()
    class MonitorResolutionResultPnsType : TypeToken<PnsData<MessageDataMonitorResolutionResult?>?>()
}
