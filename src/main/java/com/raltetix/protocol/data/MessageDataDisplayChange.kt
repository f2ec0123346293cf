package com.raltetix.protocol.data

data class MessageDataDisplayChange(
    val monitors: List<MessageDataMonitor>? = null
) : BaseMessage()
