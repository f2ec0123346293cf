package com.raltetix.protocol.data

data class MessageDataClipboard(
    val clipboard: ClipboardData
) : BaseMessage() {
    data class ClipboardData(val type: Int, val text: String, val length: Int)
}
