package com.raltetix.protocol.data

data class MessageDataMonitorSelected(
    val monitor: Monitor? = null
) : BaseMessage() {
    data class Monitor(val selected: Int)
}
