package app.core

import android.content.Context
import com.raltetix.commons.net.socket.SocketCompat

/**
 * A channel that carries messages both ways (the protocol, control and audio rooms): what it reads
 * goes to the receiver with its user tag.
 */
open class ProtocolChannel(context: Context) : RSNetChannel(context) {
    private var receiver: ((ByteArray, Long) -> Unit)? = null

    /** The relay server id, kept as the channel's user id. */
    val serverId: String? get() = userId

    fun setReceiver(receiver: ((ByteArray, Long) -> Unit)?) {
        this.receiver = receiver
    }

    fun send(data: ByteArray, length: Int): Boolean = sendBinary(data, 0, length)

    override fun onReceive(data: ByteArray, userTag: Long) {
        receiver?.invoke(data, userTag)
    }

    override fun onConnected(socketCompat: SocketCompat) {
        Logger2.debug("channel connected $serverAddress")
    }

    override fun onConnectFail(exception: Exception?) {
        Logger2.debug("channel connect failed $serverAddress $exception")
    }

    override fun onDisconnected() {
        Logger2.debug("channel disconnected $serverAddress")
    }

    override fun onBeforeConnect() {
    }

    override fun onCleanup() {
    }
}
