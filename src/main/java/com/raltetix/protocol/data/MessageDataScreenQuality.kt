package com.raltetix.protocol.data

data class MessageDataScreenQuality(
    val screen: Screen
) : BaseMessage() {
    data class Screen(val quality: Int, val fps: Int)
}
