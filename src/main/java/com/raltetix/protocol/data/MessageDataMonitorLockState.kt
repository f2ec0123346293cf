package com.raltetix.protocol.data

data class MessageDataMonitorLockState(
    val monitorLockState: LockState? = null
) : BaseMessage() {
    data class LockState(val state: Int = 0)
}
