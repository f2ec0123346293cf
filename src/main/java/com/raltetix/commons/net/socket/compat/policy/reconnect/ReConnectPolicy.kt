/*
 * The three members a reconnect strategy supplies: tryConnect given a ReConnectable, isConnecting,
 * and stop.
 */
package com.raltetix.commons.net.socket.compat.policy.reconnect

import androidx.annotation.Keep
import app.core.ReConnectable

@Keep
interface ReConnectPolicy{
    fun tryConnect(reConnectable: ReConnectable) : Boolean
    fun isConnecting(): Boolean
    fun stop()
}
