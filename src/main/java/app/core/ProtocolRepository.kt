package app.core

import android.content.Context
import com.raltetix.protocol.data.MessageDataDraw
import com.raltetix.protocol.data.MessageDataMediaShare
import com.raltetix.protocol.data.MessageDataMediaShareState
import com.raltetix.protocol.data.PnsData
import com.raltetix.protocol.data.PnsDataFilter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The protocol room of an RX session, over the RSNet relays (RSNetRepository) or the push server
 * (PnsRepository): the messages the viewer sends, and the flows of what the agent answers.
 */
abstract class ProtocolRepository {
    /** The server the protocol room is on (the push server id in join/welcome). */
    var serverId: String = ""

    /** The relay the screen channel is on (the gateway server id in join/welcome). */
    var sessionKey: String = ""

    val isReady: Boolean get() = serverId.isNotEmpty() && sessionKey.isNotEmpty()

    val isConnected: Boolean get() = isReady

    /** Joins sent or answered without a welcome; reset once the welcome is done. */
    val retryCount = MutableStateFlow(0)

    /** 100 once the protocol room and the screen channel are up. */
    val progress = MutableStateFlow(0)
    val connectedCount = MutableStateFlow(0)
    val serverIdUpdateCount = MutableStateFlow(0)

    /** Every message received from the agent, in arrival order. */
    val eventFlow = MutableSharedFlow<PnsData<*>>(extraBufferCapacity = 64)

    protected var sessionListener: RemoteManager.SessionListener? = null
    private var welcomeDone = false

    abstract suspend fun connect(context: Context, scope: CoroutineScope, callback: () -> Unit)
    abstract fun disconnect()
    abstract fun join()
    abstract fun welcome()
    abstract fun leave(id: Int)
    abstract fun clearDraw()
    abstract fun drawData(points: MutableList<MessageDataDraw.Point>)
    abstract fun sendMobileKey(key: Int)
    abstract fun setMonitorResolution(monitor: Int, type: Int, resolution: ResolutionPair<Int, Int>)
    abstract fun setConsoleMouseSensitivity(sensitive: Int)
    abstract fun setConsoleRelativePos(percent: Int)
    abstract fun pauseScreen()
    abstract fun resumeScreen()
    abstract fun startScreen()
    abstract fun requestScreenStart()
    abstract fun showSystemInfo()
    abstract fun startControl()
    abstract fun stopControl()
    abstract fun startDrawMode()
    abstract fun stopDrawMode()
    abstract fun startLaserPointerMode()
    abstract fun stopLaserPointerMode()
    abstract fun syncKeyboard(vkCode: Int, scanCode: Int, flags: Int, event: Int)
    abstract fun changeScreenQuality(quality: ResolutionPair<Int, Int>)
    abstract fun requestAudioShare(audioSettings: MessageDataMediaShare.AudioSettings, speaker: MessageDataMediaShare.Speaker)
    abstract fun requestControl()
    abstract fun requestCtrlAltDel()
    abstract fun requestKeyFrame()
    abstract fun setMonitorLock(isLocked: Boolean)
    abstract fun requestWinL()
    abstract fun selectMonitor(index: Int)
    abstract fun startAudio()
    abstract fun setAudioState(state: MessageDataMediaShareState.MediaSpeakerState)
    abstract fun stopAudio()
    abstract fun consoleStateResponse(accept: Int)
    abstract fun sendEvent(event: String)

    fun setStatusListener(listener: RemoteManager.SessionListener) {
        sessionListener = listener
    }

    /**
     * Passes a received message on; an agent's join is answered with the welcome once both server
     * ids are known.
     */
    protected suspend fun receive(data: PnsData<*>) {
        if (PnsDataFilter.isJoin(data) && isReady) {
            welcome()
            welcomeDone = true
        }
        eventFlow.emit(data)
    }

    protected fun parseData(json: String): PnsData<*> = StrictGson.gson.fromJson(json, PnsData::class.java)

    protected fun String.decodeData(): PnsData<*> = parseData(this)

    protected fun PnsData<*>.describeData(): String = "$type/$category/$messageId"

    fun connectFlow(): Flow<Int> = progress

    fun welcomeFlow(): Flow<Int> = retryCount

    fun isWelcomeDone() = welcomeDone

    fun resetWelcomeStep() {
        welcomeDone = false
    }

    /** Joins the agent with the relay the screen channel got. */
    fun sendChannelIdValue(gatewayServerId: String) {
        sessionKey = gatewayServerId
        join()
    }

    /** The two server ids /viewers/connect reports: the screen's relay and the protocol room's. */
    fun viewerInfoA(): String = sessionKey
    fun viewerInfoB(): String = serverId

    /** Asks the agent to start sharing the screen once its monitors are known. */
    fun startMonitor() = requestScreenStart()

    fun setConsoleState(state: Int) {
        consoleStateResponse(state)
    }

    fun sendMediaSpeakerState(state: MessageDataMediaShareState.MediaSpeakerState) = setAudioState(state)

    fun mediaAudioReady() = startAudio()

    fun setQuality(quality: ResolutionPair<Int, Int>) = changeScreenQuality(quality)

    fun sendDrawPoints(points: List<MessageDataDraw.Point>) = drawData(points.toMutableList())

    fun eraser() = clearDraw()

    fun sendKey(key: Int) = sendMobileKey(key)

    fun startInput() = startControl()

    fun stopInput() = stopControl()

    fun requestFullUpdate(quality: Int) = requestKeyFrame()

    fun sendAudioSettings(audioSettings: MessageDataMediaShare.AudioSettings, speaker: MessageDataMediaShare.Speaker) =
        requestAudioShare(audioSettings, speaker)

    fun setReceiveFlag(flag: Int) = if (flag == 1) resumeScreen() else pauseScreen()

    fun setReceiveEnabled(enabled: Boolean) = setReceiveFlag(if (enabled) 1 else 0)

    fun pause() = pauseScreen()

    fun resume() = resumeScreen()

    /** Ctrl+Alt+Del on the remote computer. */
    fun flush() = requestCtrlAltDel()

    fun stopOverlay() = requestCtrlAltDel()

    fun refresh() = requestKeyFrame()

    fun clear() = clearDraw()

    fun sendStatusRequest() = requestScreenStart()

    fun setStatus(closeCode: Int) = leave(closeCode)

    fun stop() = disconnect()

    fun close() = disconnect()
}
