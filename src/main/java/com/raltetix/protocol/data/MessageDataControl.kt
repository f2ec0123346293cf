package com.raltetix.protocol.data

/**
 * One input event for the control room: a mouse or a keyboard event.
 */
data class MessageDataControl(
    val mouse: Mouse? = null,
    val keyboard: Keyboard? = null
) : BaseMessage() {
    data class Mouse(
        val type: Int,
        val pos1X: Int? = null,
        val pos1Y: Int? = null,
        val pos2X: Int? = null,
        val pos2Y: Int? = null,
        val wheelX: Int? = null,
        val wheelY: Int? = null
    ) {
        open class Type(val type: Int)
        class Move : Type(0)
        class LeftDown : Type(1)
        class LeftUp : Type(2)
        class RightDown : Type(3)
        class RightUp : Type(4)
        class Wheel : Type(5)
    }

    data class Keyboard(
        val type: Int? = null,
        val status: Int? = null,
        val keyCode: Int? = null,
        val unicodeString: String? = null,
        val displayChar: String? = null
    )
}
