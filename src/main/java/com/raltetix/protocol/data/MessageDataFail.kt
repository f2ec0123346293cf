package com.raltetix.protocol.data

data class MessageDataFail(
    val error: Error? = null
) : BaseMessage() {
    data class Error(val code: Int = 0)
}
