package com.raltetix.protocol.data

/**
 * Status/Ready body: the remote input settings and its monitors.
 */
data class MessageDataStatus(
    val status: Status? = null,
    val monitors: List<MessageDataMonitor>? = null
) : BaseMessage() {
    data class Status(val keyboardInputMode: Int = 0)
}
