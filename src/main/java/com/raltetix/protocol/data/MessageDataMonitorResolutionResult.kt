package com.raltetix.protocol.data

/**
 * Answer to a set-resolution action: result 0 applied, 1 and 2 failed.
 */
data class MessageDataMonitorResolutionResult(
    val result: Int = 0,
    val resolutionResult: ResolutionResult
) : BaseMessage() {
    data class ResolutionResult(val mode: Int = 0, val resolution: MessageDataSetResolution.Resolution)
}
