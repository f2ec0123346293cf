package app.core

/**
 * State of an RSNet channel's connection.
 */
enum class ConnectionState {
    Disconnected,
    Connecting,
    Connected,
    ConnectFail
}
