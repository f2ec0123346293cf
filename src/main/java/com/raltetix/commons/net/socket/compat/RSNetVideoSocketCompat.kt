/*
 * Specialises RSNetSocket for a video channel. It builds an RSNetVideoDataStream and, once
 * connected, attaches the caller's frame-rate callback to the socket handle. Its default policy
 * types match the plain variant. The callback is a required constructor argument placed before
 * those defaulted policies, so callers must pass it positionally or by name.
 */
package com.raltetix.commons.net.socket.compat

import androidx.annotation.Keep
import app.core.RSNetSocket
import app.core.RSNetSocketHandle
import app.core.RSNetVideoDataStream
import com.raltetix.commons.net.socket.DataStream
import com.raltetix.commons.net.socket.compat.policy.RSNetConnectPolicy
import com.raltetix.commons.net.socket.compat.policy.RSNetDisconnectPolicy
import com.raltetix.commons.net.socket.compat.policy.RSNetReConnectPolicy
import com.raltetix.commons.net.socket.rsnetcl.callback.OnFPSChangedCallback
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetConnectionParams

@Keep
class RSNetVideoSocketCompat(
    name: String,
    channelId: Int,
    params: RSNetConnectionParams,
    private val onFPSChangedCallback: OnFPSChangedCallback,
    connectPolicy: RSNetConnectPolicy = RSNetConnectPolicy.create(RSNetConnectPolicy.PolicyType.Any),
    disconnectPolicy: RSNetDisconnectPolicy = RSNetDisconnectPolicy.create(RSNetDisconnectPolicy.PolicyType.Never),
    reConnectPolicy: RSNetReConnectPolicy = RSNetReConnectPolicy.create(RSNetReConnectPolicy.PolicyType.Not)
) : RSNetSocket(name, channelId, params, connectPolicy, disconnectPolicy, reConnectPolicy) {

    override fun createDataStream(
        channelId: Int,
        rsNetSocket: RSNetSocketHandle
    ): DataStream {
        return RSNetVideoDataStream(channelId, rsNetSocket)
    }

    override fun onConnected(rsnetSocket: RSNetSocketHandle) {
        // The callback goes onto whichever handle is passed in, so each call registers it on that
        // call's handle.
        rsnetSocket.setOnFPSChangedCallback(onFPSChangedCallback)
    }
}
