package app.core

import android.content.Context
import android.media.AudioManager
import com.raltetix.protocol.data.MessageDataDraw
import com.raltetix.protocol.data.MessageDataMediaShare
import com.raltetix.protocol.data.MessageDataMonitor
import com.raltetix.protocol.data.MessageDataStatus
import com.raltetix.protocol.data.PnsData
import control.Converter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RemoteManager(
    private val context: Context,
    private val resolutionPreference: ResolutionPref,
) {
    private var connected: Boolean = false

    private var viewerTimer: ViewerTimer? = null

    private var monitors: List<MessageDataMonitor> = emptyList()
    private lateinit var channelManager: ChannelManager2
    private lateinit var protocolRepository: ProtocolRepository

    private val maxMonitors = 3
    private var screenWidth = 0
    private var screenHeight = 0

    private var status: SessionStatus = SessionStatus.Initial

    private val sessionListeners = mutableSetOf<SessionListener>()
    private var frameListener : FrameListener?= null
    private var monitorListener : MonitorListener?= null
    private var errorListener : ErrorListener ?= null
    private var resultListener : ResultListener ?= null
    private var keyboardListener : KeyboardListener?= null
    private var sessionJob : Job?= null
    private val screenLock = ScreenLockController()
    private val callback = ScreenChannelListener(this)
    private val audioController = AudioController()
    private var workerThread : Thread?= null

    private val statusListener: SessionListener = object : SessionListener {
        override fun onStatusChanged(status: SessionStatus) {
            this@RemoteManager.status = status
            Logger2.log("onChangeStatus -> $status")
            sessionListeners.forEach { it.onStatusChanged(status) }
        }
    }

    suspend fun startSession(context: Context, scope: CoroutineScope, output: (ByteArray) -> Unit, protocol: ProtocolRepository) {
        if (status == SessionStatus.Connected) {
            try {
                status = SessionStatus.Reattached
                val controller = channelManager.getOutputChannel()
                controller.setOutput(output)
            } catch (e: Throwable) {
                statusListener.onStatusChanged(SessionStatus.Closed)
            }
        } else {
            val guid = AppSession.getInstance().agentInfo.guid
            statusListener.onStatusChanged(SessionStatus.Connecting)

            val am = this.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            val dynamicAudioSampleRate = am.getProperty(AudioManager.PROPERTY_OUTPUT_SAMPLE_RATE)?.toIntOrNull() ?: 24000
            // the output sample rate is capped at 24000
            val sampleRate = if (dynamicAudioSampleRate <= 24000) dynamicAudioSampleRate else 24000
            audioController.setSampleRate(sampleRate)

            protocol.setStatusListener(statusListener)

            protocolRepository = protocol

            protocol.connect(context, scope) { connectedChannelManager ->
                channelManager = connectedChannelManager
                connectedChannelManager.setChannelListener(callback)
                connectedChannelManager.connectScreenChannel(guid, output)
            }
        }
    }

    private fun extractPayload(payload: String): ByteArray {
        val payloadBytes = PayloadDecoder.decode(payload)
        val contentLength = Converter.readIntLittleEndian(payloadBytes, 4)
        val content = ByteArray(contentLength)
        System.arraycopy(payloadBytes, 8, content, 0, contentLength)
        return content
    }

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

    suspend fun collectConnectFlow() {
        withContext(Dispatchers.IO) {
            protocolRepository.connectFlow().collect {
                when (it) {
                    is ProtocolEvent.Contexted -> {
                        sendChannelId()
                        connectAudioChannel()
                        connectControlChannel()
                        startViewerTimeout()
                    }
                    is ProtocolEvent.Ready -> {
                        requestViewersConnect()
                    }
                    is ProtocolEvent.StatusData -> {
                        handleStatusData(it.payload)
                    }
                    is ProtocolEvent.PermissionBad -> {
                        startInput()
                        receviedScreenStartConfirm()
                    }
                    is ProtocolEvent.PermissionRefused -> {
                        stopInput()
                        statusListener.onStatusChanged(SessionStatus.Closed)
                    }
                    else -> {}
                }
            }
        }
    }

    private fun handleStatusData(payload: PnsData<MessageDataStatus>) {
        payload.message?.status?.let {
            val keyboardInputMode = it.keyboardInputMode
            keyboardListener?.onKeyboardMode(keyboardInputMode)
            AppContainer.get().viewerKeyboardMode = keyboardInputMode

            val viewerQuality = RemoteOptionStore.get(context).getQualityValue()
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
                protocolRepository.startMonitor()
            }
        }
    }

    private fun receviedScreenStartConfirm() {
        CoroutineScope(Dispatchers.IO).launch {
            statusListener.onStatusChanged(SessionStatus.Connected)
            protocolRepository.requestControl()
            screenLock.requestControl()
            Logger2.log("requestControl")
        }
    }

    private fun startSessionService() {
        SessionService.get(context).start()
    }

    private fun setMuted(muted: Boolean = false) {
        CoroutineScope(Dispatchers.IO).launch {
            audioController.setMuted(muted)
        }
    }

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
            protocolRepository.welcomeFlow().collect {
                connectControlChannel()
            }
        }
    }

    suspend fun collectEventData() {
        withContext(Dispatchers.IO) {
            protocolRepository.eventFlow().collect {
                when (it) {
                    is ProtocolEvent.Resume -> {
                        setProtocolFlag(true)
                        requestFullUpdate()
                    }
                    is ProtocolEvent.Pause -> {
                        setProtocolFlag(false)
                    }
                    else -> {}
                }
            }
        }
    }

    private suspend fun connectControlChannel() {
        val serverId = channelManager.connectedServerId
        val guid = AppSession.getInstance().agentInfo.guid
        val serverInfo = AppSession.getInstance().remoteServerValues.multiGatewayServers!!.first { it.serverId == serverId }
        val channelKey = AppSession.getInstance().authenticateValues.roomId + "_Control"
        val viewerId = AppSession.getInstance().authenticateValues.viewerId

        val c2 = Channel3Info().apply {
            this.serverId = serverId
            host = serverInfo.host
            port = serverInfo.viewerPort
            this.viewerId = viewerId
            this.guid = guid
            this.channelKey = channelKey
        }
        channelManager.connectControlChannel(c2)
    }

    private suspend fun connectAudioChannel() {
        CoroutineScope(Dispatchers.Default).launch {
            val serverId = channelManager.connectedServerId
            val guid = AppSession.getInstance().agentInfo.guid
            val serverInfo = AppSession.getInstance().remoteServerValues.multiGatewayServers!!.first { it.serverId == serverId }
            val channelKey = AppSession.getInstance().authenticateValues.roomId + "_Audio"
            val viewerId = AppSession.getInstance().authenticateValues.viewerId

            val channelInfo = Channel3Info().apply {
                this.serverId = serverId
                host = serverInfo.host
                port = serverInfo.viewerPort
                this.viewerId = viewerId
                this.guid = guid
                this.channelKey = channelKey
            }
            channelManager.connectAudioChannel(channelInfo, ChannelUserCallback(this@RemoteManager))
        }
    }

    private fun sendChannelId() {
        protocolRepository.sendChannelIdValue(channelManager.connectedServerId ?: "")
    }

    private fun requestViewersConnect() {
        CoroutineScope(Dispatchers.IO).launch {
            val logkey = AppSession.getInstance().authenticateValues.logkey
            val viewersA = protocolRepository.viewerInfoA()
            val viewersB = protocolRepository.viewerInfoB()
            Logger2.log("[RESPONSE] getViewersConnect : $viewersA <--> $viewersB")
            try {
                AgentService.setViewersConnect(logkey, viewersA, viewersB)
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

    fun requestMonitorIndex(index: Int): Int {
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
        protocolRepository.setReceiveFlag(if (flag) 1 else 0)
    }

    fun sendDrawPoints(points: List<MessageDataDraw.Point>) {
        protocolRepository.sendDrawPoints(points)
    }

    fun isChannelOpen(channelKey: String): Boolean {
        return if (this::channelManager.isInitialized) channelManager.isConnected(channelKey) else false
    }

    private fun sendCommand(outPayload: Array<String?>, cmd: String, bodyId: Int, params: Any? = null): Boolean {
        val guid = AppSession.getInstance().agentInfo.guid
        val resolution = AppContainer.get().resolutionRemote.name
        val openKey = AppSession.getInstance().authenticateValues.logkey
        return try {
            val body = PacketBuilder.buildRequestPacket(bodyId, params, openKey)
            return AgentService.startSharing(
                guid,
                resolution,
                cmd,
                body,
                AppConfig.localIp,
                openKey,
                AppContainer.get().deviceInfo.getDeviceName(),
                AppContainer.get().deviceInfo.getOsVersion(),
                null,
                outPayload,
                null
            )
        } catch (e: AgentResponseException) {
            false
        }
    }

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
        if (this::protocolRepository.isInitialized) protocolRepository.startInput()
    }

    fun stopInput() {
        if (this::protocolRepository.isInitialized) protocolRepository.stopInput()
    }

    fun sendQualityHint(hint: Int) {
        protocolRepository.sendQualityHint(hint)
    }

    fun sendMonitorResolution(index: Int, resolution: ResolutionPair<Int, Int>) {
        monitors.first { it.selected == BooleanInt.True.value }.let {
            val monitorIndex = it.index
            protocolRepository.setMonitorResolution(monitorIndex, index, resolution)
        }
    }

    private fun applyMonitorResolution(monitor: MessageDataMonitor) {
        val guid = AppSession.getInstance().agentInfo.guid
        val preference = resolutionPreference.getResolution(guid, monitor.index)
        if (preference.type != ResolutionType.NOT_USED) {
            sendMonitorResolution(preference.type.ordinal, ResolutionPair(preference.width, preference.height))
        }
    }

    fun sendRegion(left: Int, top: Int, right: Int, bottom: Int) {
        protocolRepository.sendRegion(left, top, right, bottom)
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

    fun enableScreenLock() { screenLock.enable() }

    fun disableScreenLock() { screenLock.disable() }

    fun addScreenLockListener(listener: ScreenLockListener) {
        screenLock.addListener(listener)
    }

    fun removeScreenLockListener(listener: ScreenLockListener) {
        screenLock.removeListener(listener)
    }

    fun selectNextMonitor(): Int {
        monitors.first { it.selected != BooleanInt.True.value }.let {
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
        return channelManager.getChannelId()
    }

    fun hasFeature(): Boolean {
        return AppContainer.get().session.hasFeature(64)
    }

    fun removeSessionListener(sessionListener: SessionListener) {
        sessionListeners.remove(sessionListener)
    }

    fun addSessionListener(sessionListener: SessionListener) {
        sessionListeners.add(sessionListener)
    }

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
            screenLock.release()
            statusListener.onStatusChanged(SessionStatus.Stopped)
            if (this::channelManager.isInitialized) channelManager.disconnectAll()
            if (this::protocolRepository.isInitialized) protocolRepository.close()
            audioController.release()
        }
    }

    fun stopOverlay() {
        protocolRepository.stopOverlay()
    }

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

    suspend fun executeProcess(s: String) {
        withContext(Dispatchers.IO) {
            val outPayload = arrayOf<String?>("")
            val result = sendCommand(outPayload, "PROCESSEXECUTE", 5005, s)
            withContext(Dispatchers.Main) {
                AgentService.processResult(result)
            }
        }
    }

    suspend fun executeSystemCommand(name: String, id: Int, params: Any?) {
        withContext(Dispatchers.IO) {
            val outPayload = arrayOf<String?>("")
            if (!sendCommand(outPayload, name, id, params)) {
                errorListener?.onError(90300)
            }
        }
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

    sealed class SessionStatus {
        data class ConnectRemainTime(val timeSecond: Long) : SessionStatus()
        object Disconnected : SessionStatus()
        object Connecting : SessionStatus()
        object Closed : SessionStatus()
        object Stopped : SessionStatus()
        data class Error(val exception: CodedException) : SessionStatus()
        data class ForceConnectAsking(
            val accept: () -> Unit,
            val denied: () -> Unit,
            val messageId: Int,
        ) : SessionStatus()
        object Initial : SessionStatus()
        object Preparing : SessionStatus()
        object Ready : SessionStatus()
        object Connected : SessionStatus()
        object Reattached : SessionStatus()
    }

    sealed class ScreenLockState {
        object Unlocked : ScreenLockState()
        object LockRequested : ScreenLockState()
        object LockReleased : ScreenLockState()
        object LockIdle : ScreenLockState()
        object Locked : ScreenLockState()
        data class WillScreenLock(val timeSecond: Long) : ScreenLockState()
        data class WillShutdown(val timeSecond: Long) : ScreenLockState()
    }

}
