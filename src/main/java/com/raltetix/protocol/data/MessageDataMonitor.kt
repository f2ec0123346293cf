package com.raltetix.protocol.data

/**
 * One monitor of the remote computer, as listed in the status and display-change messages.
 */
data class MessageDataMonitor(
    val index: Int = 0,
    var selected: Int = 0,
    var width: Int = 0,
    var height: Int = 0,
    val resolutionInfo: ResolutionInfo? = null
) : BaseMessage() {
    data class ResolutionInfo(val resolutions: List<Resolution?> = emptyList())
    data class Resolution(val width: Int = 0, val height: Int = 0)
}
