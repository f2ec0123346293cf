package com.raltetix.protocol.data

data class MessageDataDraw(
    val points: List<Point> = emptyList()
) : BaseMessage() {
    data class Point(val x: Int, val y: Int)
}
