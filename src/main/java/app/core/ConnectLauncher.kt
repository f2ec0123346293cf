/*
 * Adapts the screen-channel connection to the ActionCallback interface. Each invoke launches a new
 * coroutine in the given scope, builds a ConnectSessionCoroutine from the held dependencies and
 * runs it once, so invoke returns before any connection work happens.
 */
package app.core

import android.content.Context
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ConnectLauncher constructor(
    private val scope: CoroutineScope,
    private val remoteManager: RemoteManager,
    private val context: Context,
    private val protocolRepository: ProtocolRepository,
    private val sessionKey: String?,
    private val onData: (ByteArray) -> Unit
) : ActionCallback {
    override fun invoke() {
        scope.launch {
            ConnectSessionCoroutine(
                remoteManager,
                context,
                protocolRepository,
                sessionKey,
                onData
            )()
        }
    }
}
