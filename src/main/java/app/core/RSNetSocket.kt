package app.core

import com.raltetix.commons.net.socket.DataStream
import com.raltetix.commons.net.socket.SocketCompat
import com.raltetix.commons.net.socket.compat.policy.OnDisconnectListener
import com.raltetix.commons.net.socket.compat.policy.RSNetConnectPolicy
import com.raltetix.commons.net.socket.compat.policy.RSNetDisconnectPolicy
import com.raltetix.commons.net.socket.compat.policy.RSNetReConnectPolicy
import com.raltetix.commons.net.socket.rsnetcl.callback.OnExternalStateChangedCallback
import com.raltetix.commons.net.socket.rsnetcl.callback.OnMemberChangedCallback
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetConnectionParams
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetState
import com.raltetix.rsnetcl.RSNetCLL

/**
 * A socket over one RSNet room on the relay name:channelId. connect() joins and then waits for
 * the connect policy; the disconnect policy closes it, and a lost link is retried as the reconnect
 * policy says. Each state change is reported to the external state callback.
 */
abstract class RSNetSocket(
    private val name: String,
    private val channelId: Int,
    private val params: RSNetConnectionParams,
    private val connectPolicy: RSNetConnectPolicy,
    private val disconnectPolicy: RSNetDisconnectPolicy,
    private val reConnectPolicy: RSNetReConnectPolicy
) : SocketCompat, ReConnectable {

    private val memberCallback = object : OnMemberChangedCallback {
        override fun onMemberConnected(members: Map<Long, MemberInfo>, userId: Long, joinProfile: MemberInfo) {
            connectPolicy.policy.onMemberConnected(members, userId, joinProfile)
            disconnectPolicy.policy.onMemberConnected(members, userId, joinProfile)
        }

        override fun onMemberListSynced(memberList: Map<Long, MemberInfo>) {
            connectPolicy.policy.onMemberListSynced(memberList)
            disconnectPolicy.policy.onMemberListSynced(memberList)
        }

        override fun onMemberDisconnected(members: Map<Long, MemberInfo>, userId: Long, userInfo: MemberInfo) {
            connectPolicy.policy.onMemberDisconnected(members, userId, userInfo)
            disconnectPolicy.policy.onMemberDisconnected(members, userId, userInfo)
        }

        override fun onMemberDisconnectedByUserRequest(members: Map<Long, MemberInfo>, userId: Long, userInfo: MemberInfo) {
            connectPolicy.policy.onMemberDisconnectedByUserRequest(members, userId, userInfo)
            disconnectPolicy.policy.onMemberDisconnectedByUserRequest(members, userId, userInfo)
        }
    }

    private val handle = RSNetSocketHandle(params, memberCallback) { onLinkLost() }
    private var externalStateChangedCallback: OnExternalStateChangedCallback? = null
    private var encrypt = false

    @Volatile
    private var closing = false

    @Volatile
    private var state = RSNetState.IDLE

    override val dataStream: DataStream by lazy { createDataStream(channelId, handle) }

    override val isConnected: Boolean
        get() = state == RSNetState.CONNECTED

    init {
        disconnectPolicy.policy.setDisconnectListener(object : OnDisconnectListener {
            override fun onDisconnected() {
                Logger2.debug("RSNet disconnect policy: $name")
                handle.disjoin()
                setState(RSNetState.DISCONNECTED)
            }
        })
    }

    protected abstract fun createDataStream(channelId: Int, rsNetSocket: RSNetSocketHandle): DataStream

    protected abstract fun onConnected(rsnetSocket: RSNetSocketHandle)

    fun setExternalStateChangedCallback(callback: OnExternalStateChangedCallback?) {
        externalStateChangedCallback = callback
    }

    private fun setState(newState: RSNetState) {
        val old = state
        state = newState
        if (old != newState) externalStateChangedCallback?.onStateChanged(old, newState, newState.name)
    }

    override fun connect(): Boolean {
        closing = false
        setState(RSNetState.CONNECTING)
        val result = handle.join(name, channelId, encrypt)
        if (result != RSNetCLL.StatusCodes.RSNC_SUCCESS || !connectPolicy.policy.await() || closing) {
            Logger2.debug("RSNet join failed: $name:$channelId ($result)")
            handle.disjoin()
            setState(RSNetState.DISCONNECTED)
            return false
        }
        onConnected(handle)
        setState(RSNetState.CONNECTED)
        return true
    }

    override fun disconnect() {
        closing = true
        reConnectPolicy.stop()
        handle.disjoin()
        dataStream.close()
        setState(RSNetState.DISCONNECTED)
    }

    override fun enableEncrypt() {
        encrypt = true
    }

    override fun setServerRecord(isServerRecord: Boolean) {
        params.setServerRec(isServerRecord)
    }

    private fun onLinkLost() {
        if (closing) return
        setState(RSNetState.RECONNECTING)
        if (!reConnectPolicy.tryConnect(this)) setState(RSNetState.DISCONNECTED)
    }

    override fun reconnect(): Boolean {
        handle.disjoin()
        return !closing && connect()
    }

    override fun onReconnectFailed() {
        if (!closing && !reConnectPolicy.tryConnect(this)) setState(RSNetState.DISCONNECTED)
    }
}
