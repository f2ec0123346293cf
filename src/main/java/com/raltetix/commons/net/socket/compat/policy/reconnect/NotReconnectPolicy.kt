/*
 * A no-op ReConnectPolicy: tryConnect returns false without using its argument, isConnecting is
 * always false, and stop does nothing.
 */
package com.raltetix.commons.net.socket.compat.policy.reconnect

import androidx.annotation.Keep
import app.core.ReConnectable

@Keep
class NotReconnectPolicy: ReConnectPolicy{
    override fun tryConnect(reConnectable: ReConnectable): Boolean {
        return false
    }

    override fun stop(){ }

    override fun isConnecting(): Boolean {
        return false
    }
}
