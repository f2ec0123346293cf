package app.core

/**
 * Something a reconnect policy can try to connect again.
 */
interface ReConnectable {
    /** One attempt; true when connected again. */
    fun reconnect(): Boolean

    /** Called after an attempt failed. */
    fun onReconnectFailed()
}
