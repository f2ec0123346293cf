/*
 * Opens and tracks the network channels a viewer session uses. Audio and control channels are
 * keyed by room id. Screen channels are created one per multi-host entry, and each connects on a
 * thread pool. The first screen channel to reach Connected is stored under a fixed room-based key
 * and drives the stream-control delegate. A state callback feeds two counter flows, and when the
 * session count reaches the gateway count the screen listener learns whether any connect
 * succeeded. disconnectAll tears everything down and makes later connect calls return at once.
 */
package app.core

import android.content.Context
import com.raltetix.commons.net.socket.compat.policy.OnReconnectListener
import com.raltetix.commons.net.socket.rsnetcl.callback.OnExternalStateChangedCallback
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetState
import java.util.ArrayList
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Управляет control/screen/audio каналами вьюера.
 */
class ViewerChannelManager(
    private val context: Context,
    private val onSessionListener: RemoteManager.SessionListener,
) {
    /**
     * Holds audio and control channels keyed by room id, plus the active screen channel under
     * screenChannelKey.
     */
    private val channels = ConcurrentHashMap<String, RSNetChannel>()
    /**
     * Forwards lifecycle calls to whichever channel was handed to it most recently.
     */
    private val streamController = StreamControllerDelegate()
    private var job: Job? = null
    /**
     * Five worker threads, all named ChannelManager, run the blocking connect calls of screen
     * channels; shutdownNow in disconnectAll interrupts them.
     */
    private val executor: ExecutorService =
        Executors.newFixedThreadPool(5) { r -> Thread(r, "ChannelManager") }
    /**
     * Keeps every screen channel created, so disconnectAll can reach those that never became
     * active; iterating it requires holding its lock.
     */
    private val screenChannels = Collections.synchronizedList(ArrayList<ChannelOutput>())
    /**
     * Main-thread scope for the per-channel state collectors; SupervisorJob keeps one failing
     * collector from cancelling the others, and cancel stops them all.
     */
    private val stateScope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    var onFinished: (() -> Unit)? = null
    private var stopped = false

    /**
     * Fixed key, the room id followed by _Screen0, under which the first connected screen channel
     * is stored.
     */
    private val screenChannelKey = "${AppSession.getInstance().authenticateValues.roomId}_Screen0"

    lateinit var onScreenChannelListener: ChannelListener

    /**
     * Number of gateway servers, zero when the list is null; the counter watcher waits for
     * sessionCounter to equal it.
     */
    private val serverCount = AppSession.getInstance().remoteServerValues.multiGatewayServers?.size ?: 0
    /**
     * Counts screen connections that have finished either way: successes, and DISCONNECTED reached
     * from any state other than CONNECTED.
     */
    private val sessionCounter = MutableStateFlow(0)
    private val sessionCounterFlow: StateFlow<Int> = sessionCounter
    /**
     * Counts only CONNECTING to CONNECTED transitions, so a value above zero means at least one
     * server succeeded.
     */
    private val connectCounter = MutableStateFlow(0)
    private val connectCounterFlow: StateFlow<Int> = connectCounter

    var onConnectionChanged: (() -> Boolean)? = null

    /**
     * Given to every ScreenConnector; a reconnect attempt reports the session as Closed, and a
     * successful reconnect reports it as Preparing.
     */
    private val reconnectListener: OnReconnectListener = object : OnReconnectListener {
        override fun onReconnecting(attempt: Int) {
            Logger2.info("screenChannel onReconnecting.")
            onSessionListener.onStatusChanged(RemoteManager.SessionStatus.Closed)
        }

        override fun onSuccess() {
            Logger2.info("screenChannel onSuccess")
            onSessionListener.onStatusChanged(RemoteManager.SessionStatus.Preparing)
        }

        override fun onFailure() {
            Logger2.info("screenChannel onFailure")
        }
    }

    /**
     * Cancels any earlier watcher so only one collects at a time, then acts only when the counter
     * equals serverCount exactly. With 3 servers, 2 successes and 1 failure, the counter reaches 3
     * and connectCounter is 2, so onConnected fires. With serverCount zero, the initial value 0
     * matches at once and onDisconnected fires.
     */
    private fun collectConnectedNextFlow(scope: CoroutineScope) {
        job?.cancel()
        job = scope.launch {
            sessionCounterFlow.collect {
                Logger2.debug("collectConnectedNextFlow : $it")
                if (it == serverCount) {
                    if (connectCounterFlow.value > 0)
                        onScreenChannelListener.onConnected()
                    else
                        onScreenChannelListener.onDisconnected()
                }
            }
        }
    }

    /**
     * Throws when no channel is stored for the room or the stored one is not a ProtocolChannel.
     */
    fun getStreamChannel(roomId: String): ProtocolChannel {
        return channels[roomId] as ProtocolChannel
    }

    /**
     * Returns false when no channel is stored for the room.
     */
    fun isConnected(roomId: String): Boolean {
        return channels[roomId]?.isConnected ?: false
    }

    /**
     * The stopped flag is set first so collectors and later connect calls do nothing; watchers,
     * collectors and pool threads are cancelled before any socket closes.
     */
    fun disconnectAll() {
        stopped = true

        job?.cancel()
        job = null
        stateScope.cancel()
        executor.shutdownNow()

        // The active screen channel is skipped here because it is also in channels and the loop
        // below closes it.
        synchronized(screenChannels) {
            for (ch in screenChannels) {
                if (ch !== channels[screenChannelKey]) ch.disconnect()
            }
            screenChannels.clear()
        }

        for (entry in channels) {
            entry.value.disconnect()
        }
        channels.clear()
    }

    /**
     * Reuses an already connected channel for the room. Otherwise it creates one and suspends
     * until the state is Connected or ConnectFail, so the caller resumes in either case.
     */
    suspend fun connectAudioChannel(
        info: ChannelInfo3,
        onData: ((ByteArray, Long) -> Unit)? = null,
    ) = coroutineScope {
        if (stopped) return@coroutineScope

        val existing = channels[info.roomId]
        if (existing != null && existing.isConnected) {
            return@coroutineScope
        }

        Logger2.debug("ConnectionState before ${info.host}")

        // Stored before connect, so isConnected and getStreamChannel see the channel while the
        // attempt is running.
        val channel = ProtocolChannel(context).also {
            channels[info.roomId] = it
            it.setReceiver(onData)
            it.setSocketCompatFactory(ChannelConnector(info))
        }

        channel.connect()

        Logger2.debug("ConnectionState start")

        // Logs each state; first() ends collection at the first Connected or ConnectFail.
        channel.state
            .onEach { ConnectionStateLogger(it) }
            .filter { it == ConnectionState.Connected || it == ConnectionState.ConnectFail }
            .first()

        Logger2.debug("ConnectionState end")
    }

    /**
     * Follows the same steps as connectAudioChannel, but sets no data receiver.
     */
    suspend fun connectControlChannel(info: ChannelInfo3) = coroutineScope {
        if (stopped) return@coroutineScope

        val ph = channels[info.roomId]
        if ((ph != null) && ph.isConnected) {
            return@coroutineScope
        }

        Logger2.debug("ConnectionState before ${info.host}")

        val ch = ProtocolChannel(context).also {
            channels[info.roomId] = it
            it.setSocketCompatFactory(ChannelConnector(info))
        }

        ch.connect()

        Logger2.debug("ConnectionState start")

        ch.state
            .onEach { ConnectionStateLogger(it) }
            .filter { it == ConnectionState.Connected || it == ConnectionState.ConnectFail }
            .first()

        Logger2.debug("ConnectionState end")
    }

    /**
     * Starts every channel and returns without waiting for any of them; results arrive through the
     * state collectors, stateChangedCallback and the counter watcher.
     */
    suspend fun connectScreenChannel(
        info: ChannelInfo3,
        onData: ((ByteArray) -> Unit)? = null,
    ) = coroutineScope {
        if (stopped) return@coroutineScope

        Logger2.debug("ConnectionState before")

        val list = ArrayList<ChannelOutput>()

        //first connect flag
        val flag = AtomicBoolean(false)
        // Maps server id to the pool task running that channel's connect, so a drop can interrupt
        // a connect that is still in progress.
        val futureCache = Collections.synchronizedMap(LinkedHashMap<String, Future<*>>())

        // The watcher runs on a fresh main-thread scope, not on stateScope; disconnectAll stops it
        // through job.
        collectConnectedNextFlow(CoroutineScope(Dispatchers.Main))
        for (item in info.multiHosts) {
            val channel = ChannelOutput(context).also {
                stateScope.launch {
                    it.state.collect { v ->
                        Logger2.debug("ConnectionState onEach $v")

                        if (!stopped) {
                            //최초 접속 성공시
                            if (v == ConnectionState.Connected) {
                                // The flag is shared by all channels of this call, so only the
                                // first to connect is stored under screenChannelKey, notifies the
                                // listener and takes control of streaming.
                                if (flag.compareAndSet(false, true)) {
                                    channels[screenChannelKey] = it
                                    onScreenChannelListener.onConnected()
                                    streamController.setController(it)
                                }
                            }
                            //최초 접속 이후 접속이 해제시
                            else if (v == ConnectionState.Disconnected) {

                                //해당 채널만 해제
                                Logger2.debug("connectScreenChannel isConnected ${it.isConnected}")
                                // Closes only this channel, and only while it still reports
                                // connected, then interrupts its connect task found by vhubId.
                                if (it.isConnected) {
                                    it.disconnect()

                                    futureCache[it.vhubId]?.cancel(true)
                                }
                            }
                        }
                    }
                }

                it.setOnScreenDataListener(onData)
                // Each new channel becomes the delegate's target until the first connected channel
                // takes over.
                streamController.setController(it)
            }
            // Host, port and server id come from the multi-host entry; room, session and viewer
            // ids come from the shared info.
            val itemOffer = ChannelInfo3().also {
                it.serverId = item.serverId
                it.host = item.host
                it.port = item.port
                it.roomId = info.roomId
                it.sessionKey = info.sessionKey
                it.viewerId = info.viewerId
            }

            Logger2.debug("ConnectionState vhubId : ${item.serverId}")

            channel.setScreenChannelListener(onScreenChannelListener)
            channel.vhubId = item.serverId
            channel.setUserId(item.serverId)
            channel.setServerAddress(item.host)
            // The connector receives stateChangedCallback, which is what drives both counters.
            channel.setSocketCompatFactory(
                ScreenConnector(
                    itemOffer,
                    false,
                    channel,
                    reconnectListener,
                    stateChangedCallback,
                    onConnectionChanged
                )
            )
            list.add(channel)
            screenChannels.add(channel)

            // Runs connect on the pool so this loop never blocks on a socket.
            futureCache[item.serverId] = executor.submit(Runnable {
                startChannel(channel)
            })
        }

        Logger2.debug("ConnectionState end")
    }

    private fun startChannel(output: ChannelOutput) {
        Logger2.debug("ConnectionState start")
        output.connect()
    }

    /**
     * Throws until some screen channel has connected, and again after disconnectAll clears the
     * map.
     */
    fun getScreenChannel(): ChannelOutput {
        return channels[screenChannelKey] as ChannelOutput
    }

    fun getScreenChannelName(): String? {
        return channels[screenChannelKey]?.getServerAddress()
    }

    /**
     * Handles screen connection state changes. A failed attempt, CONNECTING then DISCONNECTED,
     * adds 1 to sessionCounter only, while a success adds 1 to both counters.
     */
    private val stateChangedCallback =
        OnExternalStateChangedCallback { _old, _current, _serverId ->
            Logger2.debug("_old : ${_old.name} _current : ${_current.name} _serverId $_serverId getConnectedServerId ${getConnectedServerId()}")

            when {
                (_old == RSNetState.CONNECTING && _current == RSNetState.CONNECTED) -> {
                    connectCounter.update { it + 1 }
                    sessionCounter.update { it + 1 }
                }

                (_current == RSNetState.DISCONNECTED) -> {
                    // Drops from servers other than the active one are not reported to the
                    // listener.
                    if (_serverId == getConnectedServerId()) {
                        onScreenChannelListener.onDisconnected()
                    }
                }
            }

            if ((_old != RSNetState.CONNECTED) && (_current == RSNetState.DISCONNECTED)) {
                sessionCounter.update { it + 1 }
            }
        }

    fun getConnectedServerId(): String? {
        return channels[screenChannelKey]?.getUserId()
    }

    /**
     * Lets callers hold one Lifecycle while the underlying screen channel changes; each call does
     * nothing while no controller is set.
     */
    inner class StreamControllerDelegate : Lifecycle {
        private var controller: Lifecycle? = null

        fun setController(streamController: Lifecycle) {
            controller = streamController
        }

        override fun start() {
            controller?.start()
        }

        override fun stop() {
            controller?.stop()
        }

        override fun pause() {
            controller?.pause()
        }

        override fun resume() {
            controller?.resume()
        }

        override fun release() {
            controller?.release()
        }
    }
}
