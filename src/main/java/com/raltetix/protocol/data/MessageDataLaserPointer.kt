package com.raltetix.protocol.data

data class MessageDataLaserPointer(
    val pointer: PointerData
) : BaseMessage() {
    data class PointerData(val leftDown: Int, val x: Int, val y: Int)
}
