package com.raltetix.protocol.data

data class MessageDataSyncKeyboard(
    val syncKeyboard: SyncKeyboard? = null
) : BaseMessage() {
    data class SyncKeyboard(val language: Int, val numLock: Int, val capsLock: Int, val scrollLock: Int)
}
