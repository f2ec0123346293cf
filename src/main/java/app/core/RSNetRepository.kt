/*
 * Connects to several gateway servers at once and keeps whichever one first delivers a message as
 * the single channel for every outgoing PNS packet. connect() builds one ProtocolChannel per host
 * and starts each connect on the thread pool. Each server's connect outcome is counted in two
 * state flows, and once every server has reported, collectConnectedNext either runs the caller's
 * callback or reports Disconnected. The first parsed message from any channel picks the winner,
 * closes the rest and sets serverId; after that only the winner's messages reach receive(). The
 * send methods build a packet with PnsDataFactory for viewerId and write it as JSON bytes through
 * sendPacket, which does nothing until a channel has been picked.
 */
package app.core

import android.content.Context
import com.google.gson.JsonSyntaxException
import com.raltetix.commons.net.socket.compat.policy.OnReconnectListener
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetState
import com.raltetix.protocol.data.MessageDataDraw
import com.raltetix.protocol.data.MessageDataMediaShare
import com.raltetix.protocol.data.MessageDataMediaShareState
import com.raltetix.protocol.data.PnsData
import com.raltetix.protocol.data.PnsDataFactory
import app.core.JsonExtensionsKt.toMoshiJson
import app.core.RemoteManager.SessionStatus
import java.util.Collections
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The constructor's channelInfo supplies the host list and the room and viewer ids copied into
 * each per-server ChannelInfo3; the viewerId argument stamps every outgoing packet.
 */
class RSNetRepository(
    private val context: Context,
    private val channelInfo: ChannelInfo3,
    private val clientId: String,
    private val viewerId: String) : PnsControl(){

    /**
     * Each server's connect() is started from on this pool, so up to five servers connect in
     * parallel and connect() returns without waiting for them.
     */
    private val executor: ExecutorService = Executors.newFixedThreadPool(5) { runnable ->
        Thread(runnable, "ProtocolManager")
    }

    /**
     * One state-collector job per server id, filled by connect(); the jobs of servers that lose
     * the race are cancelled and removed in closeOtherChannels.
     */
    private val jobs = mutableMapOf<String, Job>()
    /**
     * Every channel created by connect(), keyed by server id; after the first received message
     * only the picked server's entry remains.
     */
    private val channels = mutableMapOf<String, ProtocolChannel>()
    private val futures = Collections.synchronizedMap(mutableMapOf<String, Future<*>>())
    /**
     * Raised once for each server that has a connect outcome, either CONNECTING to CONNECTED or
     * reaching DISCONNECTED without having been connected; collectConnectedNext compares it with
     * serverCount.
     */
    private val connectionCount = MutableStateFlow(0)
    private val connectionCountFlow: StateFlow<Int> = connectionCount
    /**
     * Raised only on CONNECTING to CONNECTED, so it tells collectConnectedNext whether at least
     * one server came up.
     */
    private val successCount = MutableStateFlow(0)
    private val successCountFlow: StateFlow<Int> = successCount

    /**
     * Taken from the session's multiGatewayServers, not from channelInfo.multiHosts. A null list
     * gives 0, and because a StateFlow hands a new collector its current value 0,
     * collectConnectedNext then reports Disconnected at once.
     */
    private val serverCount = AppSession.getInstance().remoteServerValues.multiGatewayServers?.size ?: 0

    /**
     * Stays null until a message arrives; while it is null, sendPacket and sendEvent drop their
     * data silently.
     */
    private var channel: ProtocolChannel? = null

    private var job: Job? = null

    /**
     * Shared by the socket factories of all servers, so a reconnect on any of them drives the same
     * session status.
     */
    private val reconnectListener = object : OnReconnectListener {
        override fun onFailure() {
            Logger2.info("screenChannel onFailure")
        }

        override fun onReconnecting(reconnectCount: Int) {
            Logger2.info("screenChannel onReconnecting.")
            sessionListener?.onStatusChanged(SessionStatus.Closed)
        }

        override fun onSuccess() {
            Logger2.info("screenChannel onSuccess")
            // Rejoins with the stored serverId and sessionKey; sendJoin skips this while either of
            // them is still empty.
            sendJoin()
            sessionListener?.onStatusChanged(SessionStatus.Preparing)

        }
    }

    /**
     * Cancels the state collector and disconnects every channel except the given one, then drops
     * the losers from all three maps.
     */
    private fun closeOtherChannels(currentServerId: String?) {
        channels.forEach { (key, value) ->
            if (key != currentServerId) {
                jobs[key]?.cancel()
                value.disconnect()
            }
        }
        // Removal happens after the loop, because changing the map inside forEach would throw
        // ConcurrentModificationException.
        channels.entries.removeAll { it.key != currentServerId }
        jobs.entries.removeAll { it.key != currentServerId }
        futures.entries.removeAll { it.key != currentServerId }
    }

    // Once every server has reported a result, continue if any connected, otherwise report disconnection.
    private fun collectConnectedNext(scope: CoroutineScope, invoke: () -> Unit) {
        job = scope.launch {
            // Example: with serverCount 3, where two servers connect and one fails, the count
            // reaches 3 with successCount 2, so invoke runs. If all three fail, successCount is 0
            // and Disconnected is reported instead.
            connectionCountFlow.collect { count ->
                Logger2.debug("collectConnectedNextFlow : $count")
                if (count == serverCount) {
                    if (successCountFlow.value > 0) {
                        invoke()
                    } else {
                        sessionListener?.onStatusChanged(SessionStatus.Disconnected)
                    }
                }
            }
        }

    }

    private fun sendPacket(pnsData: PnsData<*>) {
        // Serializes the packet to JSON, encodes it as UTF-8 bytes, and sends those bytes with
        // their length on the picked channel.
        val dataBytes = toMoshiJson(pnsData).toByteArray()
        channel?.send(dataBytes, dataBytes.size)
    }

    override fun sendDrawClear2() {
        sendPacket(PnsDataFactory(viewerId).sendDrawClear())
    }

    override fun sendDrawData2(pointList: MutableList<MessageDataDraw.Point>) {
        sendPacket(PnsDataFactory(viewerId).sendDrawData(pointList))
    }

    override fun sendJoin() {
        // A join needs both a picked server and a session key; until then, calls do nothing.
        if(0 < serverId.length && 0 < sessionKey.length) {
            sendPacket(PnsDataFactory(viewerId).join(serverId, sessionKey))
        }
    }

    override fun sendLeave(reason: Int) {
        sendPacket(PnsDataFactory(viewerId).leave(reason))
    }

    override fun sendMobileKey2(keyValue: Int) {
        sendPacket(PnsDataFactory(viewerId).sendMobileKey(keyValue))
    }

    override fun sendMonitorResolution2(idx: Int, maxFrameRate: Int, resolution: ResolutionPair<Int, Int>) {
        sendPacket(PnsDataFactory(viewerId).sendMonitorResolution(idx, maxFrameRate, resolution))
    }

    override fun sendConsoleMouseSensitivity2(consoleMouseSensitivity: Int) {
        sendPacket(PnsDataFactory(viewerId).sendConsoleMouseSensitivity(consoleMouseSensitivity))
    }

    override fun sendConsoleRelativePos2(consoleRelativePos: Int) {
        sendPacket(PnsDataFactory(viewerId).sendConsoleRelativePos(consoleRelativePos))
    }

    override fun pauseScreen() {
        sendPacket(PnsDataFactory(viewerId).screenPause())
    }

    override fun resumeScreen() {
        sendPacket(PnsDataFactory(viewerId).screenResume())
    }

    override fun startScreen() {
        sendPacket(PnsDataFactory(viewerId).screenStart())
    }

    override fun requestScreenStart() {
        sendPacket(PnsDataFactory(viewerId).screenStartRequest())
    }

    override fun sendWelcome() {
        Logger2.debug("sendWelcome")
        // isReady gates the welcome packet, so calls made before that point send nothing.
        if (isReady) {
            sendPacket(PnsDataFactory(viewerId).welcome(serverId, sessionKey))
        }
    }

    override fun showSystemInfo2() {
        sendPacket(PnsDataFactory(viewerId).showSystemInfo())
    }

    override fun startControl2() {
        sendPacket(PnsDataFactory(viewerId).startControl())
    }

    override fun startDrawMode2() {
        sendPacket(PnsDataFactory(viewerId).startDrawMode())
    }

    override fun startLaserPointerMode2() {
        sendPacket(PnsDataFactory(viewerId).startLaserPointerMode())
    }

    override fun stopControl2() {
        sendPacket(PnsDataFactory(viewerId).stopControl())
    }

    override fun stopDrawMode2() {
        sendPacket(PnsDataFactory(viewerId).stopDrawMode())
    }

    override fun stopLaserPointerMode2() {
        sendPacket(PnsDataFactory(viewerId).stopLaserPointerMode())

    }

    override fun syncKeyboard2(virtualKey: Int, kodmKeycode: Int, keyFlags: Int, keyUsage: Int) {
        sendPacket(PnsDataFactory(viewerId).syncKeyboard(virtualKey, kodmKeycode, keyFlags, keyUsage))
    }

    override fun changeScreenQuality2(resolution: ResolutionPair<Int, Int>) {
        // The resolution pair is passed to the packet as two separate values, first and then
        // second.
        sendPacket(PnsDataFactory(viewerId).changeScreenQuality(resolution.first, resolution.second))
    }

    override suspend fun connect(context: Context, scope: CoroutineScope, invoke: () -> Unit) {
        Logger2.debug("ConnectionState before")
        // Both flags are shared by all servers in this call. isFirstConnect lets only the first
        // received message pick a channel, and sendIsFirstConnect lets only the first Connected
        // state raise connectedCount.
        val isFirstConnect = AtomicBoolean(false)
        val sendIsFirstConnect = AtomicBoolean(false)

        // Runs on its own IO scope rather than the caller's scope, and is kept in job so that
        // disconnect() can cancel it.
        collectConnectedNext(CoroutineScope(Dispatchers.IO), invoke)

        channelInfo.multiHosts.forEach { server ->
            val webSocketChannel = ProtocolChannel(this.context)
            channels[server.serverId] = webSocketChannel

            // Watches this channel's state only for logging and the single connectedCount bump;
            // the success and failure counting comes from the socket factory callback below.
            val job = CoroutineScope(Dispatchers.IO).launch {
                webSocketChannel.state.collect { state ->
                    when (state) {
                        ConnectionState.Connected -> {
                            if (sendIsFirstConnect.compareAndSet(false, true)) {
                                Logger2.debug("ConnectionState.Connected")
                                connectedCount.value = connectedCount.value.plus(1)
                            }
                        }
                        ConnectionState.Disconnected -> {
                            val message = "ConnectionState.Disconnected"
                            Logger2.debug(message)
                        }
                        ConnectionState.Connecting -> {
                            val message = "ConnectionState.Connecting"
                            Logger2.debug(message)
                        }
                        ConnectionState.ConnectFail -> {
                            val message = "ConnectionState.ConnectFail"
                            Logger2.debug(message)
                        }
                        else -> {}
                    }
                }
            }

            jobs[server.serverId] = job

            // Each payload is parsed on the caller's scope as a string in the platform default
            // charset.
            webSocketChannel.setReceiver { data, _ ->

                scope.launch {
                    try {
                        val pnsData = parseData(String(data))
                        Logger2.debug("### received message from : ${pnsData.describeData()}")

                        // The first message from any server wins: the other channels are closed,
                        // this channel becomes the send target, serverId is taken from it, and
                        // progress is set to 100.
                        if (isFirstConnect.compareAndSet(false, true)) {
                            Logger2.debug("choice server : ${webSocketChannel.serverAddress}")
                            closeOtherChannels(webSocketChannel.serverId)
                            channel = webSocketChannel
                            serverId = webSocketChannel.serverId ?: ""
                            progress.value = "100".toInt()

                        }
                        // Messages still in flight from losing servers fail this check and are
                        // dropped.
                        if (serverId == webSocketChannel.serverId) {
                            receive(pnsData)
                        }

                    } catch (e: JsonSyntaxException) {
                        // Only JSON syntax errors are caught here; any other exception from
                        // parseData or receive propagates to the scope.
                        Logger2.error(e)
                    }

                }
            }

            // This local copy shadows the property, so the room and viewer are read through
            // this.channelInfo.
            val channelInfo = ChannelInfo3()
            channelInfo.serverId = server.serverId
            channelInfo.host = server.host
            channelInfo.port = server.port
            channelInfo.roomId = this.channelInfo.roomId
            channelInfo.viewerId = this.channelInfo.viewerId

            Logger2.debug("ConnectionState vhubId : ${server.serverId}")
            webSocketChannel.setUserId(server.serverId)
            webSocketChannel.setServerAddress(server.host)
            // This callback feeds the two counters that collectConnectedNext waits on;
            // intermediate transitions are ignored.
            webSocketChannel.setSocketCompatFactory(
                ChannelSocketFactory(channelInfo, false, reconnectListener) { _old, _new, state ->
                    Logger2.debug("_old : ${_old.name} _current : ${_new.name} _serverId $state getConnectedServerId ${webSocketChannel.serverId}")
                    when {
                        _old == RSNetState.CONNECTING && _new == RSNetState.CONNECTED -> {
                            successCount.update { it + 1 }
                            connectionCount.update { it + 1 }
                        }
                        // Example: a server that goes CONNECTING to DISCONNECTED raises only
                        // connectionCount. A drop after CONNECTED counts nothing, because that
                        // server was already counted as a success.
                        _old != RSNetState.CONNECTED && _new == RSNetState.DISCONNECTED -> {
                            connectionCount.update { it + 1 }
                        }
                        else -> {
                            // ignore 중간 상태
                        }
                    }
                }
            )

            // connect() only submits the work and returns without waiting for the result; outcomes
            // arrive later through the callback above.
            val future: Future<*> = executor.submit(Runnable {
                Logger2.debug("ConnectionState start")
                webSocketChannel.connect()
            })

            futures[server.serverId] = future
        }
        Logger2.debug("ConnectionState end")
    }

    /**
     * Closes the channel picked in connect() and any channels still racing, cancels their state
     * collectors and shuts down the connect pool.
     */
    override fun disconnect() {
        job?.cancel()
        job = null
        jobs.values.forEach { it.cancel() }
        // The picked channel is skipped here, so it is disconnected exactly once on the next line.
        channels.values.filter { it !== channel }.forEach { it.disconnect() }
        channel?.disconnect()
        // After shutdown the pool rejects new tasks, so connect() cannot be used again on this
        // instance.
        executor.shutdown()
    }

    override fun requestAudioShare2(audioSettings: MessageDataMediaShare.AudioSettings, speakerInfo: MessageDataMediaShare.Speaker) {
        sendPacket(PnsDataFactory(viewerId).requestAudioShare(audioSettings, speakerInfo))
    }

    override fun requestControl2() {
        sendPacket(PnsDataFactory(viewerId).requestControl())
    }

    override fun requestCtrlAltDel2() {
        sendPacket(PnsDataFactory(viewerId).requestCtrlAltDel())
    }

    override fun requestKeyFrame2() {
        sendPacket(PnsDataFactory(viewerId).requestKeyFrame())
    }

    override fun sendMonitorLock2(state: Boolean) {
        // A true state sends a lock packet and a false state sends an unlock packet.
        sendPacket(
            if (state)
                PnsDataFactory(viewerId).sendMonitorLock()
            else
                PnsDataFactory(viewerId).sendMonitorUnlock()
        )
    }

    override fun requestWinL2() {
        sendPacket(PnsDataFactory(viewerId).requestWinL())
    }

    override fun selectMonitor2(monitorIndex: Int) {
        sendPacket(PnsDataFactory(viewerId).selectMonitor(monitorIndex))
    }

    override fun sendAudioStart2() {
        sendPacket(PnsDataFactory(viewerId).sendAudioStart())
    }

    override fun sendAudioState2(mediaSpeakerState: MessageDataMediaShareState.MediaSpeakerState) {
        sendPacket(PnsDataFactory(viewerId).sendAudioState(mediaSpeakerState))
    }

    override fun sendAudioStop2() {
        sendPacket(PnsDataFactory(viewerId).sendAudioStop())
    }

    override fun sendConsoleStateResponse2(screenIndex: Int) {
        sendPacket(PnsDataFactory(viewerId).sendConsoleStateResponse((screenIndex)))
    }

    override fun sendEvent(event: String) {
        // Sends the raw string bytes as given, without wrapping them in a PnsData packet or
        // encoding them as JSON.
        val dataBytes = event.toByteArray()
        channel?.send(dataBytes, dataBytes.size)
    }
}
