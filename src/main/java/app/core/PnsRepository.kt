/*
 * Sends remote-session commands as JSON through a push client and passes incoming JSON back to
 * receive. Each outgoing call builds a message with PnsDataFactory for viewerId. sendJson then
 * serializes it and hands it to the push client on one of four topics built from topicPath, roomId
 * and the two ids. connect must run before any send, because it assigns the lateinit push client,
 * binds it, sets servers and listeners, and registers the room, own and will topics. Incoming
 * events are decoded on the caller's coroutine scope, and the first id-100 event on the room topic
 * runs the connect callback.
 */
package app.core

import android.content.Context
import com.google.gson.JsonSyntaxException
import com.raltetix.protocol.data.MessageDataDraw
import com.raltetix.protocol.data.MessageDataMediaShare
import com.raltetix.protocol.data.MessageDataMediaShareState
import com.raltetix.protocol.data.PnsData
import com.raltetix.protocol.data.PnsDataFactory
import app.core.JsonExtensionsKt.toGsonJsonAlt
import app.core.JsonExtensionsKt.toMoshiJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.atomic.AtomicBoolean

/**
 * When servers is null, connect still creates and binds the push client, but it sets no servers,
 * listeners or topics.
 */
class PnsRepository(private val topicPath: String,
                    private val roomId: String,
                    private val clientId: String,
                    private val viewerId: String,
                    private val servers: List<ServerInfo>?) : ProtocolRepository() {

    /**
     * Assigned only in connect. Calls made earlier throw UninitializedPropertyAccessException,
     * which sendJson and disconnect absorb through runCatching.
     */
    private lateinit var rsPushMessage: PushClient
    /**
     * Set true by the first id-100 command on the room topic and false in disconnect.
     */
    var connected = AtomicBoolean(false)
    /**
     * The same instance is passed to fastConnect, and its onResult writes serverId through the
     * outer repository.
     */
    private val fastConnectListener = FastConnectListener()

    /**
     * Per-client topic of the remote side; for example, topicPath "t", roomId "r" and clientId "c"
     * give "t/r/c". Most commands are sent here.
     */
    private val topicClient: String get() {
        return topicFor(clientId)
    }
    /**
     * Same shape as topicClient but keyed by viewerId; connect registers it so messages addressed
     * to this viewer arrive.
     */
    private val topicMine: String get() {
        return topicFor(viewerId)
    }
    /**
     * Room-wide topic, one level above the per-client topics. leave and startScreen send here, and
     * connect watches it for the id-100 signal.
     */
    private val topicRoom: String get() {
        return "$topicPath/$roomId"
    }
    /**
     * Uses a fixed prefix plus roomId and does not depend on topicPath.
     */
    private val topicWill: String get() {
        return "rx/willMessage/$roomId"
    }

    private fun topicFor(clientId: String): String {
        return "$topicPath/$roomId/$clientId"
    }

    /**
     * Shared send path for every command except sendEvent. Any exception from the push call is
     * swallowed, so callers get no failure signal and the Complete line is logged either way.
     */
    private fun sendJson(topic: String?, data: PnsData<*>) {
        val jsonData = toGsonJsonAlt(data)

        Logger2.d("### send json to ${topicLabel(topic)}: $jsonData")

        kotlin.runCatching {
            rsPushMessage.setCredentials(topic, jsonData)
        }

        Logger2.d("### Complete ${topicLabel(topic)}: ${data.describeData()}")
    }

    /**
     * Maps a topic back to a name for logs and for the id-100 check in connect. Branches are
     * tested in order, so if clientId equals viewerId the shared topic reads as topicMine, never
     * topicClient.
     */
    private fun topicLabel(topic: String?): String {
        return when (topic) {
            topicWill -> { "topicWill" }
            topicRoom -> { "topicRoom" }
            topicMine -> { "topicMine" }
            topicClient -> { "topicClient" }
            null -> { "NULL" }
            else -> { "UNKNOWN" }
        }
    }

    override fun clearDraw() {
        sendJson(topicClient, PnsDataFactory(viewerId).sendDrawClear())
    }

    override fun drawData(points: MutableList<MessageDataDraw.Point>) {
        sendJson(topicClient, PnsDataFactory(viewerId).sendDrawData(points))
    }

    override fun join() {
        // Nothing is sent until both values are non-empty. serverId is filled by
        // FastConnectListener, which leaves it empty when no server matches.
        if (serverId.isNotEmpty() && sessionKey.isNotEmpty()) {
            sendJson(topicClient, PnsDataFactory(viewerId).join(serverId, sessionKey))
        }
    }

    override fun leave(id: Int) {
        sendJson(topicRoom, PnsDataFactory(viewerId).leave(id))
    }

    override fun sendMobileKey(key: Int) {
        sendJson(topicClient, PnsDataFactory(viewerId).sendMobileKey(key))
    }

    override fun setMonitorResolution(monitor: Int, type: Int, resolution: Pair<Int, Int>) {
        sendJson(topicClient, PnsDataFactory(viewerId).sendMonitorResolution(monitor, type, resolution))
    }

    override fun setConsoleMouseSensitivity(sensitive: Int) {
        sendJson(topicClient, PnsDataFactory(viewerId).sendConsoleMouseSensitivity(sensitive))
    }

    override fun setConsoleRelativePos(percent: Int) {
        sendJson(topicClient, PnsDataFactory(viewerId).sendConsoleRelativePos(percent))
    }

    override fun pauseScreen() {
        sendJson(topicClient, PnsDataFactory(viewerId).screenPause())
    }

    override fun resumeScreen() {
        sendJson(topicClient, PnsDataFactory(viewerId).screenResume())
    }

    /**
     * Unlike most commands, screen start goes to the whole room rather than to topicClient.
     */
    override fun startScreen() {
        sendJson(topicRoom, PnsDataFactory(viewerId).screenStart())
    }

    override fun requestScreenStart() {
        sendJson(topicClient, PnsDataFactory(viewerId).screenStartRequest())
    }

    override fun welcome() {
        // Gated on isReady instead of the two emptiness checks used by join.
        if (isReady) {
            Logger2.d("### sendWelcome $serverId / $sessionKey")
            sendJson(topicClient, PnsDataFactory(viewerId).welcome(serverId, sessionKey))
        }
    }

    override fun showSystemInfo() {
        sendJson(topicClient, PnsDataFactory(viewerId).showSystemInfo())
    }

    override fun startControl() {
        sendJson(topicClient, PnsDataFactory(viewerId).startControl())
    }

    override fun startDrawMode() {
        sendJson(topicClient, PnsDataFactory(viewerId).startDrawMode())
    }

    override fun startLaserPointerMode() {
        sendJson(topicClient, PnsDataFactory(viewerId).startLaserPointerMode())
    }

    override fun stopControl() {
        sendJson(topicClient, PnsDataFactory(viewerId).stopControl())
    }

    override fun stopDrawMode() {
        sendJson(topicClient, PnsDataFactory(viewerId).stopDrawMode())
    }

    override fun stopLaserPointerMode() {
        sendJson(topicClient, PnsDataFactory(viewerId).stopLaserPointerMode())
    }

    override fun syncKeyboard(vkCode: Int, scanCode: Int, flags: Int, event: Int) {
        sendJson(topicClient, PnsDataFactory(viewerId).syncKeyboard(vkCode, scanCode, flags, event))
    }

    override fun changeScreenQuality(quality: Pair<Int, Int>) {
        sendJson(topicClient, PnsDataFactory(viewerId).changeScreenQuality(quality.first, quality.second))
    }

    /**
     * Suspends on the IO dispatcher while binding. callback is not run when this returns, but
     * later from the command listener.
     */
    override suspend fun connect(applicationContext: Context, coroutineScope: CoroutineScope, callback: () -> Unit) {
        Logger2.d("### try to connect pns server: $topicPath, $roomId, $clientId, $servers")

        val packageName = applicationContext.packageName
        // Created before switching dispatchers, so the lateinit field is set even if bind never
        // calls back.
        rsPushMessage = PushClient(applicationContext, packageName)

        withContext(Dispatchers.IO) {
            rsPushMessage.bind { rsPushMessage ->
                if (servers == null) {
                    Logger2.w("### not found pns server ###")
                    // Leaves the client bound with no servers, listeners or topics, so no callback
                    // or message will follow.
                    return@bind
                }
                val proxy: AppSettings? = AppSettings.getInstance()
                // A null AppSettings instance makes proxyInfo null, and that null is then written
                // onto every server.
                val proxyInfo = if (proxy != null) ProxyInfo(proxy.useProxy, proxy.proxyHost, proxy.proxyPort, proxy.proxyUser, proxy.proxyPassword, proxy.proxyType) else null

                val proxies = arrayListOf<ServerInfo>()
                // map hands back the same ServerInfo objects after setting their proxy, so the
                // caller's list entries carry the proxy too.
                servers.map {
                    it.proxyInfo = proxyInfo
                    it
                }.also {
                    proxies.addAll(it)
                }

                rsPushMessage.setServers(proxies)
                rsPushMessage.fastConnect(fastConnectListener)
                rsPushMessage.setCallback(object : CommandListener {
                    override fun onResult(id: Int, topic: String?, message: ByteArray?) {
                        Logger2.d("### onCommand type:$id ${topicLabel(topic)}")
                        when (id) {
                            100 -> {
                                // Locks on the caller's scope object, so concurrent id-100 events
                                // test the flag and run the callback one at a time.
                                synchronized(coroutineScope) {
                                    // The flag flips to true on the first id-100 event that
                                    // arrives on the room topic, and the callback runs then.
                                    // Until disconnect resets the flag, the callback runs at most
                                    // once.
                                    if (topicLabel(topic) == "topicRoom" && connected.compareAndSet(false, true)) {
                                        callback()
                                        Logger2.d("### onConnected invoke()")
                                        // Returning here means the event that ran the callback is
                                        // not decoded as a message. Every other id-100 event falls
                                        // through to decoding.
                                        return
                                    }
                                }
                            }
                        }

                        // receive message
                        if (message != null && topic != null) {
                            // Decoding runs in a launched coroutine, so onResult returns without
                            // waiting for receive.
                            coroutineScope.launch {
                                try {
                                    val string = message.toString(charset = Charsets.UTF_8)
                                    val data = string.decodeData()

                                    Logger2.d("### received message from ${topicLabel(topic)}: ${data.describeData()}")

                                    receive(data)
                                    Logger2.d("### received message emit end")
                                } catch (e: JsonSyntaxException) {
                                    Logger2.e(e)
                                }
                            }
                        }
                    }
                })
                // The room and own topics are registered without a payload; only the will topic
                // carries data.
                rsPushMessage.registerTopicWithData(topicRoom, null)
                rsPushMessage.registerTopicWithData(topicMine, null)

                // 상대방의 interrupt 를 감지하기 위한 토픽
                val willMessage = PnsDataFactory(viewerId).registerWillMessage(0)
                // The will message is built with argument 0, serialized like other sends, and
                // encoded as UTF-8 bytes for registration.
                val jsonString = toGsonJsonAlt(willMessage).toByteArray(Charsets.UTF_8)
                rsPushMessage.registerTopicWithData(topicWill, jsonString)
            }
        }
    }

    /**
     * runCatching stops at the first exception, so a failed unregister skips the later steps,
     * including unbind. The flag is reset regardless, which lets a later connect run its callback
     * again.
     */
    override fun disconnect() {
        kotlin.runCatching {
            rsPushMessage.unregisterTopic(topicRoom)
            rsPushMessage.unregisterTopic(topicMine)
            rsPushMessage.unregisterTopic(topicWill)
            rsPushMessage.unbind()
        }

        Logger2.d("### disconnect ###")
        connected.set(false)
    }

    override fun requestAudioShare(audioSettings: MessageDataMediaShare.AudioSettings, speaker: MessageDataMediaShare.Speaker) {
        sendJson(topicClient, PnsDataFactory(viewerId).requestAudioShare(audioSettings, speaker))
    }

    override fun requestControl() {
        sendJson(topicClient, PnsDataFactory(viewerId).requestControl())
    }

    override fun requestCtrlAltDel() {
        sendJson(topicClient, PnsDataFactory(viewerId).requestCtrlAltDel())
    }

    override fun requestKeyFrame() {
        sendJson(topicClient, PnsDataFactory(viewerId).requestKeyFrame())
    }

    override fun setMonitorLock(isLocked: Boolean) {
        // This log always shows the lock message serialized with the Moshi helper; only the send
        // below depends on isLocked.
        Logger2.d("json -> ${toMoshiJson(PnsDataFactory(viewerId).sendMonitorLock())}")

        if (isLocked) {
            sendJson(topicClient, PnsDataFactory(viewerId).sendMonitorLock())
        } else {
            sendJson(topicClient, PnsDataFactory(viewerId).sendMonitorUnlock())
        }
    }

    override fun requestWinL() {
        sendJson(topicClient, PnsDataFactory(viewerId).requestWinL())
    }

    override fun selectMonitor(index: Int) {
        sendJson(topicClient, PnsDataFactory(viewerId).selectMonitor(index))
    }

    override fun startAudio() {
        sendJson(topicClient, PnsDataFactory(viewerId).sendAudioStart())
    }

    override fun setAudioState(state: MessageDataMediaShareState.MediaSpeakerState) {
        sendJson(topicClient, PnsDataFactory(viewerId).sendAudioState(state))
    }

    override fun stopAudio() {
        sendJson(topicClient, PnsDataFactory(viewerId).sendAudioStop())
    }

    override fun consoleStateResponse(accept: Int) {
        sendJson(topicClient, PnsDataFactory(viewerId).sendConsoleStateResponse(accept))
    }

    override fun sendEvent(event: String) {
        // Passes the raw string to topicClient with no PnsDataFactory message, Gson serialization,
        // logging or runCatching.
        rsPushMessage.setCredentials(topicClient, event)
    }

    inner class FastConnectListener : StringCallback {
        override fun onResult(serverUri: String) {
            // Picks the first configured push server whose host occurs in serverUri; for example,
            // host "h1" matches "x-h1-y". A null list or no match yields an empty serverId.
            serverId = AppSession.getInstance().remoteServerValues.multiPushServers
                ?.filterNotNull()?.filter { serverUri.contains(it.host) }
                ?.firstOrNull()?.serverId.orEmpty()

            Logger2.d("### load PNS ServerId $serverId")

            // Incremented on every result, even when serverId came out empty.
            serverIdUpdateCount.value++
        }
    }
}
