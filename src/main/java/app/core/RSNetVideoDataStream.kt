package app.core

/**
 * The data stream of a screen socket: what it writes goes out as video messages.
 */
class RSNetVideoDataStream(channelId: Int, rsNetSocket: RSNetSocketHandle) : RSNetDataStream(channelId, rsNetSocket) {
    override fun sendBinary(socket: NetSocket, channelType: Int, data: ByteArray, userTags: LongArray?): Boolean =
        socket.writeVideo(data, userTags)
}
