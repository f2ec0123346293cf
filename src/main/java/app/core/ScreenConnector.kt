package app.core

import android.content.Context
import com.raltetix.commons.net.socket.SocketCompat
import com.raltetix.commons.net.socket.compat.RSNetVideoSocketCompat
import com.raltetix.commons.net.socket.compat.policy.OnReconnectListener
import com.raltetix.commons.net.socket.compat.policy.RSNetConnectPolicy
import com.raltetix.commons.net.socket.compat.policy.RSNetDisconnectPolicy
import com.raltetix.commons.net.socket.compat.policy.RSNetReConnectPolicy
import com.raltetix.commons.net.socket.rsnetcl.callback.OnExternalStateChangedCallback

/**
 * Builds the screen socket of one relay: closed 30 s after the room empties (unless
 * sessionChange says the session is changing), retried on a lost link; its state changes are
 * reported with the relay's server id.
 */
class ScreenConnector(
    private val info: ChannelInfo3,
    private val encrypted: Boolean,
    private val channel: ChannelOutput,
    private val reconnectListener: OnReconnectListener,
    private val stateChangedCallback: OnExternalStateChangedCallback,
    private val sessionChange: (() -> Boolean)?
) : SocketFactory2 {
    override fun create(context: Context): SocketCompat {
        val socket = RSNetVideoSocketCompat(
            info.host,
            info.port,
            rsNetParams(info),
            channel,
            RSNetConnectPolicy.create(RSNetConnectPolicy.PolicyType.Any),
            RSNetDisconnectPolicy.create(RSNetDisconnectPolicy.PolicyType.DeferredEmptyUser(30000L, sessionChange)),
            RSNetReConnectPolicy.create(RSNetReConnectPolicy.PolicyType.Retry(listener = reconnectListener))
        )
        if (encrypted) socket.enableEncrypt()
        socket.setExternalStateChangedCallback { old, new, _ -> stateChangedCallback.onStateChanged(old, new, info.serverId) }
        return socket
    }
}
