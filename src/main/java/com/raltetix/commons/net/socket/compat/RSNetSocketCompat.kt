/*
 * Specialises RSNetSocket for a plain data channel by supplying the stream type it uses and
 * default policies. Unless the caller overrides them, it uses the Any connect, Never disconnect
 * and Not reconnect policy types. Nothing extra happens on connection.
 */
package com.raltetix.commons.net.socket.compat

import androidx.annotation.Keep
import app.core.RSNetDataStream
import app.core.RSNetSocket
import app.core.RSNetSocketHandle
import com.raltetix.commons.net.socket.DataStream
import com.raltetix.commons.net.socket.compat.policy.RSNetConnectPolicy
import com.raltetix.commons.net.socket.compat.policy.RSNetDisconnectPolicy
import com.raltetix.commons.net.socket.compat.policy.RSNetReConnectPolicy
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetConnectionParams

@Keep
class RSNetSocketCompat(
    name: String,
    channelId: Int,
    params: RSNetConnectionParams,
    connectPolicy: RSNetConnectPolicy = RSNetConnectPolicy.create(RSNetConnectPolicy.PolicyType.Any),
    disconnectPolicy: RSNetDisconnectPolicy = RSNetDisconnectPolicy.create(RSNetDisconnectPolicy.PolicyType.Never),
    reConnectPolicy: RSNetReConnectPolicy = RSNetReConnectPolicy.create(RSNetReConnectPolicy.PolicyType.Not)
) : RSNetSocket(name, channelId, params, connectPolicy, disconnectPolicy, reConnectPolicy) {

    override fun createDataStream(
        channelId: Int,
        rsNetSocket: RSNetSocketHandle
    ): DataStream {
        // Builds the plain RSNetDataStream for the given channel id and handle, not the video
        // stream type used by the video variant.
        return RSNetDataStream(channelId, rsNetSocket)
    }

    /**
     * Left empty on purpose: a plain channel has no callback to attach, unlike the video variant.
     */
    override fun onConnected(rsnetSocket: RSNetSocketHandle) {
    }
}
