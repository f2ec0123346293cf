package com.raltetix.protocol.data

/**
 * Audio share request: the codecs the viewer can play and its speaker format.
 */
data class MessageDataMediaShare(
    val audioSettings: AudioSettings? = null,
    val speaker: Speaker? = null
) : BaseMessage() {
    data class AudioSettings(val supportAudioCodecs: List<SupportAudioCodecInfo> = emptyList()) {
        data class SupportAudioCodecInfo(val sampleRate: Int, val channels: Int)
    }

    data class Speaker(val audioInfo: AudioInfo? = null) {
        data class AudioInfo(val sampleRate: Int, val channels: Int)
    }
}
