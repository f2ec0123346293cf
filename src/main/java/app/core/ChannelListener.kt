package app.core

/**
 * Events of a screen channel: connecting, joined and standing by for the agent, first screen data
 * (ready), connected (the first of the raced relays), failure and loss.
 */
interface ChannelListener {
    fun onConnecting()
    fun onStandBy()
    fun onReady()
    fun onConnected()
    fun onError(e: Exception?)
    fun onDisconnected()
}
