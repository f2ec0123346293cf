package app.core

/**
 * The data stream of an RSNet socket: binary messages in and out of its room.
 */
open class RSNetDataStream(channelId: Int, rsNetSocket: RSNetSocketHandle) : BufferedDataStream(channelId, rsNetSocket) {
    override fun sendBinary(socket: NetSocket, channelType: Int, data: ByteArray, userTags: LongArray?): Boolean =
        socket.writeBinary(data, userTags)

    override fun sendVideo(socket: NetSocket, channelType: Int, data: ByteArray, userTags: LongArray?): Boolean =
        socket.writeVideo(data, userTags)
}
