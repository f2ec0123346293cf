/*
 * Wraps a ReconnectDelegate built from an attempt count, a delay in milliseconds and an optional
 * listener. It creates the delegate on the first tryConnect and reuses it afterwards.
 */
package com.raltetix.commons.net.socket.compat.policy

import androidx.annotation.Keep
import app.core.ReConnectable
import app.core.ReconnectDelegate
import com.raltetix.commons.net.socket.compat.policy.reconnect.ReConnectPolicy

@Keep
class ReTryConnectPolicy(
    private val times: Int,
    private val delayTimeMs: Long,
    private val onReconnectListener: OnReconnectListener? = null
) : ReConnectPolicy{

    private var reconnectDelegate: ReconnectDelegate? = null

    override fun tryConnect(reConnectable: ReConnectable): Boolean {
        // The first call creates and caches the delegate. Later calls reuse it even if a different
        // ReConnectable is passed, so the first target stays bound.
        return (reconnectDelegate ?: ReconnectDelegate(
            reConnectable,
            delayTimeMs,
            times,
            onReconnectListener
        ).also {
            reconnectDelegate = it
        }).run {
            tryConnect()
        }
    }

    /**
     * Reports false until the first tryConnect has created a delegate.
     */
    override fun isConnecting(): Boolean = reconnectDelegate?.isActive ?: false

    override fun stop() {
        reconnectDelegate?.stop()
    }
}
