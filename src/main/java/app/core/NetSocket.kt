package app.core

import com.raltetix.commons.net.socket.rsnetcl.callback.OnFPSChangedCallback
import com.raltetix.commons.net.socket.rsnetcl.callback.OnMemberChangedCallback
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetConnectionParams
import com.raltetix.rsnetcl.Member
import com.raltetix.rsnetcl.RSNetCLL
import com.raltetix.rspxauth.RsProxyAuth
import com.raltetix.rspxauth.RsProxyAuthInfo
import java.util.concurrent.ConcurrentHashMap

typealias RSNetSocketHandle = NetSocket

/**
 * One RSNet client in one room: joins through the native client (through the proxy tunnel when
 * the params carry a proxy), hands received messages to the receive listener and member events to
 * the member callback. The native client calls the on* methods below by name.
 */
class NetSocket(
    private val params: RSNetConnectionParams,
    private val memberCallback: OnMemberChangedCallback,
    private val onDisjoin: (Int) -> Unit
) {
    fun interface ReceiveListener {
        fun onReceive(timestamp: Long, type: Int, flags: Int, data: ByteArray, offset: Int, length: Int)
    }

    @Volatile
    private var client: RSNetCLL? = null
    private var proxyAuth: RsProxyAuth? = null
    private var receiveListener: ReceiveListener? = null
    private var fpsChangedCallback: OnFPSChangedCallback? = null
    private val members = ConcurrentHashMap<Long, MemberInfo>()

    fun setReceiveListener(listener: ReceiveListener?) {
        receiveListener = listener
    }

    fun setOnFPSChangedCallback(callback: OnFPSChangedCallback?) {
        fpsChangedCallback = callback
    }

    /**
     * Joins params' room on the relay at host:port; answers the native result (0 on success).
     */
    @Synchronized
    fun join(host: String, port: Int, encrypt: Boolean): Int {
        val client = RSNetCLL().also { this.client = it }
        client.RegisterReadCallback(this, "onRead")
        client.RegisterEventCallback(this, "onJoin", "onDisjoin", "onMemberJoin", "onMemberLeave", "onStep", "onQos", "onState")
        client.SetEnableAudioCodec(params.isAudioCodecEnabled)
        client.SetAudioRecord(params.isAudioRecord)
        client.SetVideoRecord(params.isVideoRecord)
        params.proxyInfo?.let { proxy ->
            val auth = RsProxyAuth().also { proxyAuth = it }
            val result = auth.connectProxyForRelay(RsProxyAuthInfo(proxy.host, proxy.port, proxy.user, proxy.password, host, port), PROXY_TIMEOUT_MS)
            if (result != RSNetCLL.StatusCodes.RSNC_SUCCESS) return result
            client.SetSocket(auth.socket)
        }
        members.clear()
        return client.Join(params.roomId, params.userId, params.userInfo, if (encrypt) 2 else 1, PROTOCOL_NAME, "$host:$port")
    }

    @Synchronized
    fun disjoin() {
        client?.let {
            it.Disjoin()
            it.delete()
        }
        client = null
        proxyAuth?.delete()
        proxyAuth = null
    }

    fun writeBinary(data: ByteArray, userTags: LongArray?): Boolean {
        val client = client ?: return false
        val order = RSNetCLL.ORDER_TYPE.TAIL.code.toByte()
        val result = if (userTags != null) client.WriteBinary(order, data, 0, data.size, userTags) else client.WriteBinary(order, data, 0, data.size)
        return result >= 0
    }

    fun writeVideo(data: ByteArray, userTags: LongArray?): Boolean {
        val client = client ?: return false
        val order = RSNetCLL.ORDER_TYPE.TAIL.code.toByte()
        val result = if (userTags != null) client.WriteVideo(order, data, 0, data.size, userTags) else client.WriteVideo(order, data, 0, data.size)
        return result >= 0
    }

    fun onRead(type: Int, data: ByteArray, userTag: Long) {
        receiveListener?.onReceive(userTag, type, 0, data, 0, data.size)
    }

    fun onJoin(joined: Array<Member>) {
        joined.forEach { members[it.userTag] = MemberInfo(it) }
        memberCallback.onMemberListSynced(HashMap(members))
    }

    fun onDisjoin(reason: Int) {
        Logger2.debug("RSNet disjoin $reason")
        onDisjoin.invoke(reason)
    }

    fun onMemberJoin(member: Member) {
        val info = MemberInfo(member)
        members[member.userTag] = info
        memberCallback.onMemberConnected(HashMap(members), member.userTag, info)
    }

    fun onMemberLeave(member: Member, reason: Int) {
        val info = members.remove(member.userTag) ?: MemberInfo(member)
        if (reason == RSNetCLL.DISCONNECT_TYPE.REQUEST_USER.code) {
            memberCallback.onMemberDisconnectedByUserRequest(HashMap(members), member.userTag, info)
        } else {
            memberCallback.onMemberDisconnected(HashMap(members), member.userTag, info)
        }
    }

    fun onStep(step: Int) {
        Logger2.debug("RSNet step $step")
    }

    fun onQos(qosLevel: Int) {
        fpsChangedCallback?.onChanged(RSNetCLL.QOS_TYPE.getFpsFromQosLevel(qosLevel))
    }

    fun onState(state: Int) {
        Logger2.debug("RSNet state $state")
    }

    companion object {
        private const val PROTOCOL_NAME = "RSNet"
        private const val PROXY_TIMEOUT_MS = 10000
    }
}
