/*
 * Writes a debug log line naming each of four connection states it receives; any other state
 * passes through without logging.
 */
package app.core

suspend fun ConnectionStateLogger(state: ConnectionState) {
    when (state) {
        ConnectionState.Connecting -> Logger2.debug("ConnectionState.Connecting")
        ConnectionState.Connected -> Logger2.debug("ConnectionState.Connected")
        ConnectionState.Disconnected -> Logger2.debug("ConnectionState.Disconnected")
        ConnectionState.ConnectFail -> Logger2.debug("ConnectionState.ConnectFail")
        else -> {}
    }
}
