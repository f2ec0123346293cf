package com.raltetix.protocol.data

data class MessageDataConsoleRelativeMousePos(
    val relativeMousePos: Int
) : BaseMessage()
