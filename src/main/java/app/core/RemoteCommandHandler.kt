package app.core

import android.content.Context
import android.util.Base64
import com.raltetix.remoteview.service.RemoteViewSession.SessionEvent.PermissionRequestEvent
import com.raltetix.remoteview.service.RemoteViewSession.SessionEvent.TimeoutEvent
import com.raltetix.remoteview.service.RemoteViewSession.SessionEventListener
import control.Converter
import kotlin.experimental.inv
import kotlin.experimental.xor
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RemoteCommandHandler(
    val context: Context,
    private val command: Int,
    private val payload: ByteArray?,
    private val sessionManager: SessionManager,
    private val onSessionListener: SessionEventListener
) {
    /**
     * Only commands 100 and 200 are handled; any other value is ignored.
     */
    fun dispatchCommand() {
        when (command) {
            100 -> sessionManager?.startRemoteControl()
            200 -> {
                payload?.let { data ->
                    // The payload is masked: every byte is inverted and XOR-ed with 0x72
                    for (i in data.indices) {
                        // Unmasking happens in place, so the caller's array is changed; running it
                        // twice restores the masked bytes.
                        data[i] = data[i].inv().xor(0x72)
                    }

                    // Header: unused int, error code, message length; the Base64 message follows at offset 12
                    if (data.size < 12) {
                        Logger2.debug("payload size ${data.size}")
                        return
                    }
                    // The first header int is read but discarded.
                    Converter.readIntLittleEndian(data, 0)
                    val errorCode = Converter.readIntLittleEndian(data, 4)
                    val length = Converter.readIntLittleEndian(data, 8)

                    // The message must fit after the 12-byte header: a 20-byte payload allows a
                    // length of 0 to 8.
                    if (length < 0 || length > data.size - 12) {
                        Logger2.debug("message length $length")
                        return
                    }

                    val messageBuffer = ByteArray(length)
                    System.arraycopy(data, 12, messageBuffer, 0, length)

                    val decodedMessage = Base64.decode(messageBuffer, Base64.DEFAULT)

                    // Anything shorter than four bytes cannot hold the command key.
                    if (decodedMessage.size <= 3) {
                        Logger2.debug("message size 0")
                        return
                    }

                    val commandKey = Converter.readIntLittleEndian(decodedMessage, 0)
                    if (decodedMessage.size >= 8) Converter.readIntLittleEndian(decodedMessage, 4)
                    Logger2.debug("commandKey : $commandKey")

                    // Only key 5007 is acted on; other keys are just logged.
                    if (commandKey == 5007) {
                        if (AgentHolder.getInstance() == null) return

                        Logger2.debug("commandKey errorCode : $errorCode")

                        if (errorCode == 0) {
                            // The console command is sent in the background and not awaited, so
                            // permission is granted before that send finishes.
                            CoroutineScope(Dispatchers.IO).launch {
                                PushCommandSender.INSTANCE.sendConsoleCommand(context, AppSession.getInstance().agentInfo.guid)
                            }

                            if (AgentHolder.getInstance().getController() == null) return

                            AgentHolder.getInstance().getController().setPermissionGranted(true)
                        } else {
                            // The code is stored before the listener is notified, so handlers can
                            // read it.
                            AppConfig.errorCode = errorCode
                            onSessionListener.onChangeStatus(
                                if (errorCode == 90503) {
                                    PermissionRequestEvent(
                                        {
                                            Logger2.info("force connect accept")
                                            CoroutineScope(Dispatchers.IO).launch {
                                                sessionManager?.let { manager ->
                                                    manager.connect(true, AppSession.getInstance().agentInfo.guid)
                                                }
                                            }
                                        },
                                        {
                                            Logger2.info("force connect denied")
                                            sessionManager?.disconnect()
                                        }
                                    )
                                } else {
                                    TimeoutEvent(CodedException(errorCode))
                                }
                            )
                        }
                    }
                } ?: return
            }
        }
    }
}
