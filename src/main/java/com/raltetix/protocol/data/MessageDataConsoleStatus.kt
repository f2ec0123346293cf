package com.raltetix.protocol.data

data class MessageDataConsoleStatus(
    val state: Int = 0
) : BaseMessage()
