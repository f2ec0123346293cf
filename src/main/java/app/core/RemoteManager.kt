package app.core

import com.google.gson.reflect.TypeToken
import com.raltetix.protocol.data.MessageDataConsoleStatus
import com.raltetix.protocol.data.MessageDataDisplayChange
import com.raltetix.protocol.data.MessageDataFail
import com.raltetix.protocol.data.MessageDataJoinWelcome
import com.raltetix.protocol.data.MessageDataMediaShareState
import com.raltetix.protocol.data.MessageDataMonitorLockState
import com.raltetix.protocol.data.MessageDataMonitorResolutionResult
import com.raltetix.protocol.data.MessageDataMonitorSelected
import com.raltetix.protocol.data.MessageDataScreenQuality
import com.raltetix.protocol.data.MessageDataStatus
import com.raltetix.protocol.data.MessageDataSyncKeyboard
import com.raltetix.protocol.data.PnsData
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class RemoteManager {
    inner class ScreenChannelListener : ChannelStateListener {
        override fun onConnecting() {
            statusListener.onStatusChanged(SessionStatus.Connecting)
            invokeStartViewerTimeout()
        }

        override fun onReady() {
        }

        override fun onStandBy() {
            invokeSetMuted(AppSession.getInstance().authenticateValues.isForceConnect)
            invokeStopOverlay()
            Logger2.c("### RSNet onStandBy")
        }

        override fun onError(e: Exception?) {
            statusListener.onStatusChanged(SessionStatus.Disconnected)
        }

        override fun onDisconnected() {
            Logger2.c("### RSNet onDisconnected")
            // This runs on a background coroutine, so the status change and isConnected = false
            // below can happen before the repository is stopped.
            CoroutineScope(Dispatchers.Default).launch {
                val sessionId = AppSession.getInstance().appProperty.getSessionKey()
                val logkey = AppSession.getInstance().authenticateValues.logkey
                protocolRepository.setStatus(100)
                // The log key is saved only when a session id exists; status 100 is still sent and
                // the repository still stopped without it.
                if (sessionId != null) {
                    LogKeyStore.saveLogKey(sessionId, logkey)
                }
                protocolRepository.stop()
            }
            // Disconnected is reported only once, so a repeated callback does not notify twice,
            // and clearing every session listener happens only on that first report.
            if (status != SessionStatus.Disconnected) {
                statusListener.onStatusChanged(SessionStatus.Disconnected)
                sessionListeners.removeAll(sessionListeners)
            }
            isConnected = false
        }
    }

    inner class ProtocolConnectCollector : FlowCollector<Int> {
        override suspend fun emit(value: Int) {
            Logger2.c("protocolConnectFlow : $value")
            if (protocolRepository.isConnected && value == Integer.parseInt(
                    "100"
                )
            ) invokeRequestViewersConnect()
            // The state is reset to 0 after every value, whether or not a viewer connect was
            // requested.
            protocolRepository.connectionState.value = 0
        }
    }

    inner class DelayedRefreshCoroutine {
        suspend fun run() {
            // Cancelling this coroutine during the 25-second delay skips release().
            delay(25000L)
            release()
        }
    }


    /**
     * These subclasses keep the full generic type for Gson, which erasure would otherwise lose.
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
