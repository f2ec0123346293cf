package com.raltetix.protocol.data

data class MessageDataConsoleMouseSensitivity(
    val mouseSensitivity: Int
) : BaseMessage()
