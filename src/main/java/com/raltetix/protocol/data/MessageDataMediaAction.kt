/*
 * A message carrying one mediaDevice Int, 1 by default, and data-class equality compares only
 * mediaDevice.
 */
package com.raltetix.protocol.data

data class MessageDataMediaAction(
    val mediaDevice: Int = 1
) : BaseMessage()
