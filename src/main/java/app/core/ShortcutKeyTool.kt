/*
 * Sends keyboard shortcuts to a remote peer as JSON keyboard-control messages. Each public suspend
 * method switches to Dispatchers.IO and emits an ordered series of events through sendKeyEvent,
 * usually the first-argument-1 events for its codes followed by the first-argument-0 events.
 * Several methods pick their codes from checkRemoteReady, so one method can send different
 * sequences depending on remoteManager.hasFeature(). Every message is built by buildKeyControl
 * with the captured viewerId and goes over the room's control channel when it is open, otherwise
 * through remoteManager.sendEvent.
 */
package app.core

import com.raltetix.protocol.data.PnsDataFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ShortcutKeyTool(
    private val remoteManager: RemoteManager
) {

    /**
     * The room id and viewer id are read from the AppSession singleton once, when the object is
     * built. The instance must therefore be created after the authentication values exist, and it
     * keeps those values even if the session changes later.
     */
    private val controlChannel = AppSession.getInstance().authenticateValues.roomId + "_Control"
    private val viewerId = AppSession.getInstance().authenticateValues.viewerId

    // ──────────────────────────────────────────────────────────────────── //
    //  내부 유틸
    // ──────────────────────────────────────────────────────────────────── //

    private fun checkRemoteReady(): Boolean = remoteManager.hasFeature()

    /**
     * A new PnsDataFactory is made for each call with the captured viewerId, and its result is
     * serialized with Moshi into the string that sendKeyEvent transmits. Callers pass 1 or 0
     * first, the values of KEY_PRESSED and KEY_RELEASED, and the code second.
     */
    private fun buildKeyControl(key: Int, type: Int): String =
        JsonExtensionsKt.toMoshiJson(PnsDataFactory(viewerId).keyboardControl(key, type))

    /**
     * When the control channel is open, the JSON goes out as raw bytes together with its byte
     * length. Otherwise the same string is handed to remoteManager.sendEvent, so a closed channel
     * still forwards the event.
     */
    private fun sendKeyEvent(json: String) {
        Logger2.log("sendKey : isConnected = ${remoteManager.isChannelOpen(controlChannel)} $json")
        if (remoteManager.isChannelOpen(controlChannel)) {
            with(json.toByteArray()) { remoteManager.getChannel(controlChannel).send(this, this.size) }
        } else {
            Logger2.log("sendKey : Not Connected")
            remoteManager.sendEvent(json)
        }
    }

    // ──────────────────────────────────────────────────────────────────── //
    //  단축키 메서드
    // ──────────────────────────────────────────────────────────────────── //

    /** ctrl + space */
    suspend fun ctrlSpace() = withContext(Dispatchers.IO) {
        // There is no feature check here, so the same four events go out whatever hasFeature
        // returns. Nothing in this class serializes separate calls.
        sendKeyEvent(buildKeyControl(1, 113))
        sendKeyEvent(buildKeyControl(1, 62))
        sendKeyEvent(buildKeyControl(0, 113))
        sendKeyEvent(buildKeyControl(0, 62))
    }

    /** ctrl + c */
    suspend fun copy() = withContext(Dispatchers.IO) {
        // The first code depends on hasFeature: true gives 117 and false gives 113, while the
        // second code stays 31 either way.
        val key = if (checkRemoteReady()) 117 else 113
        sendKeyEvent(buildKeyControl(1, key))
        sendKeyEvent(buildKeyControl(1, 31))
        sendKeyEvent(buildKeyControl(0, key))
        sendKeyEvent(buildKeyControl(0, 31))
    }

    /** ctrl + v */
    suspend fun paste() = withContext(Dispatchers.IO) {
        val key = if (checkRemoteReady()) 117 else 113
        sendKeyEvent(buildKeyControl(1, key))
        sendKeyEvent(buildKeyControl(1, 50))
        sendKeyEvent(buildKeyControl(0, key))
        sendKeyEvent(buildKeyControl(0, 50))
    }

    /** ctrl + x */
    suspend fun cut() = withContext(Dispatchers.IO) {
        val key = if (checkRemoteReady()) 117 else 113
        sendKeyEvent(buildKeyControl(1, key))
        sendKeyEvent(buildKeyControl(1, 52))
        sendKeyEvent(buildKeyControl(0, key))
        sendKeyEvent(buildKeyControl(0, 52))
    }

    /** ctrl + a */
    suspend fun selectAll() = withContext(Dispatchers.IO) {
        val key = if (checkRemoteReady()) 117 else 113
        sendKeyEvent(buildKeyControl(1, key))
        sendKeyEvent(buildKeyControl(1, 29))
        sendKeyEvent(buildKeyControl(0, key))
        sendKeyEvent(buildKeyControl(0, 29))
    }

    /** windows + d */
    suspend fun moveDesktop() = withContext(Dispatchers.IO) {
        // With the feature, the codes are released in the reverse order of pressing (141 before
        // 119), unlike most other methods here.
        if (checkRemoteReady()) {
            sendKeyEvent(buildKeyControl(1, 119))
            sendKeyEvent(buildKeyControl(1, 141))
            sendKeyEvent(buildKeyControl(0, 141))
            sendKeyEvent(buildKeyControl(0, 119))
        } else {
            sendKeyEvent(buildKeyControl(1, 117))
            sendKeyEvent(buildKeyControl(1, 32))
            sendKeyEvent(buildKeyControl(0, 117))
            sendKeyEvent(buildKeyControl(0, 32))
        }
    }

    /** windows + r */
    suspend fun runProgram() = withContext(Dispatchers.IO) {
        // The if expression sends both presses and yields the second code, which the shared
        // release lines below then use. For example, hasFeature true sends 1/117, 1/62, then
        // 0/117, 0/62.
        val cmd = if (checkRemoteReady()) {
            sendKeyEvent(buildKeyControl(1, 117))
            sendKeyEvent(buildKeyControl(1, 62))
            62
        } else {
            sendKeyEvent(buildKeyControl(1, 117))
            sendKeyEvent(buildKeyControl(1, 46))
            46
        }
        sendKeyEvent(buildKeyControl(0, 117))
        sendKeyEvent(buildKeyControl(0, cmd))
    }

    /** alt + tab */
    suspend fun switchWindow() = withContext(Dispatchers.IO) {
        // Here the code used without the feature is 57 rather than 113.
        val key = if (checkRemoteReady()) 117 else 57
        sendKeyEvent(buildKeyControl(1, key))
        sendKeyEvent(buildKeyControl(1, 61))
        sendKeyEvent(buildKeyControl(0, key))
        sendKeyEvent(buildKeyControl(0, 61))
    }

    /** alt + f4 (윈도우 창 닫기) */
    suspend fun closeWindow() = withContext(Dispatchers.IO) {
        if (checkRemoteReady()) {
            sendKeyEvent(buildKeyControl(1, 117))
            sendKeyEvent(buildKeyControl(1, 45))
            sendKeyEvent(buildKeyControl(0, 117))
            sendKeyEvent(buildKeyControl(0, 45))
        } else {
            sendKeyEvent(buildKeyControl(1, 57))
            sendKeyEvent(buildKeyControl(1, 134))
            sendKeyEvent(buildKeyControl(0, 57))
            sendKeyEvent(buildKeyControl(0, 134))
        }
    }

    /** ctrl + enter */
    suspend fun ctrlEnter() = withContext(Dispatchers.IO) {
        val key = if (checkRemoteReady()) 117 else 113
        sendKeyEvent(buildKeyControl(1, key))
        sendKeyEvent(buildKeyControl(1, 66))
        sendKeyEvent(buildKeyControl(0, key))
        sendKeyEvent(buildKeyControl(0, 66))
    }

    /** windows + ctrl + f / windows + up (전체 화면) */
    suspend fun maximizeWindow() = withContext(Dispatchers.IO) {
        if (checkRemoteReady()) {
            sendKeyEvent(buildKeyControl(1, 117))
            sendKeyEvent(buildKeyControl(1, 113))
            sendKeyEvent(buildKeyControl(1, 34))
            sendKeyEvent(buildKeyControl(0, 117))
            sendKeyEvent(buildKeyControl(0, 113))
            sendKeyEvent(buildKeyControl(0, 34))
        } else {
            sendKeyEvent(buildKeyControl(1, 117))
            sendKeyEvent(buildKeyControl(1, 19))
            sendKeyEvent(buildKeyControl(0, 117))
            sendKeyEvent(buildKeyControl(0, 19))
        }
    }

    /** shift + ctrl + f11 */
    suspend fun systemLock(): Unit = withContext(Dispatchers.IO) {
        // Key events are sent only when the feature is present. Otherwise this calls
        // remoteManager.pauseProtocol() and sends nothing.
        if (checkRemoteReady()) {
            sendKeyEvent(buildKeyControl(1, 59))
            sendKeyEvent(buildKeyControl(1, 113))
            sendKeyEvent(buildKeyControl(1, 141))
            sendKeyEvent(buildKeyControl(0, 59))
            sendKeyEvent(buildKeyControl(0, 113))
            sendKeyEvent(buildKeyControl(0, 141))
        } else {
            remoteManager.pauseProtocol()
        }
    }

    /** windows + e */
    suspend fun runExplorer() = withContext(Dispatchers.IO) {
        // Like ctrlSpace, this method ignores hasFeature.
        sendKeyEvent(buildKeyControl(1, 117))
        sendKeyEvent(buildKeyControl(1, 33))
        sendKeyEvent(buildKeyControl(0, 117))
        sendKeyEvent(buildKeyControl(0, 33))
    }

    /** windows + down */
    suspend fun minimizeWindow() = withContext(Dispatchers.IO) {
        // This follows the same pattern as runProgram: with hasFeature false it presses 117 and
        // 20, then releases 117 and 20.
        val cmd = if (checkRemoteReady()) {
            sendKeyEvent(buildKeyControl(1, 117))
            sendKeyEvent(buildKeyControl(1, 41))
            41
        } else {
            sendKeyEvent(buildKeyControl(1, 117))
            sendKeyEvent(buildKeyControl(1, 20))
            20
        }
        sendKeyEvent(buildKeyControl(0, 117))
        sendKeyEvent(buildKeyControl(0, cmd))
    }

    companion object {
        /**
         * These equal the first arguments that the methods pass as literals.
         */
        private const val KEY_PRESSED = 1
        private const val KEY_RELEASED = 0
    }
}
