package com.raltetix.protocol.data

data class MessageDataSetResolution(
    val monitorIndex: Int,
    val mode: Int,
    val resolution: Resolution
) : BaseMessage() {
    data class Resolution(val width: Int = 0, val height: Int = 0)
}
