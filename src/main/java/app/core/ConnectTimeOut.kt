package app.core

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Calls timeoutCallback once timeoutMillis (default 45 000 ms) passes after Connected, unless
 * Connecting, Disconnected or cancelTimeout comes first.
 */
class ConnectTimeOut(
    private val timeoutMillis: Long = 45 * 1000,
    private val timeoutCallback: () -> Unit
) : RemoteManager.SessionListener {

    private val scope = CoroutineScope(Dispatchers.Default)

    override fun onStatusChanged(status: RemoteManager.SessionStatus) {
        // Disconnected is matched with is, so any of its instances counts.
        if (status == RemoteManager.SessionStatus.Connecting || status is RemoteManager.SessionStatus.Disconnected) {
            Logger2.log("onChangeStatus.$status")

            // Cancelling the scope's children stops any pending timer before its callback runs.
            scope.coroutineContext.cancelChildren()
        } else if (status == RemoteManager.SessionStatus.Connected) {
            Logger2.log("onChangeStatus.$status")

            // Fire the callback once the timeout elapses, unless the scope is cancelled first
            scope.launch {
                delay(timeoutMillis)

                timeoutCallback()
            }
        }
    }

    fun cancelTimeout() {
        scope.cancel()
    }


}
