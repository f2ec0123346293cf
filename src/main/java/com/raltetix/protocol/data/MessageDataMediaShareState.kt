package com.raltetix.protocol.data

data class MessageDataMediaShareState(
    val mediaSpeaker: MediaSpeakerState? = null
) : BaseMessage() {
    data class MediaSpeakerState(val state: Int)
}
