package com.raltetix.protocol.data

import app.core.MessageCategory
import app.core.MessageKind

/**
 * The will message left on the push broker: the room hears it when this viewer drops off.
 */
data class PnsDataWillMessage(
    val clientId: String,
    val type: MessageKind,
    val category: MessageCategory,
    val messageId: Int,
    val message: Message,
    val messageKey: Int
) {
    data class Message(val type: Int, val accessToken: Int)
}
