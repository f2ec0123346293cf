package com.raltetix.commons.net.socket

import androidx.annotation.Keep
import app.core.DataPacket

/**
 * The byte stream of a connected socket: blocking reads of received messages, writes of whole
 * messages (the bytes of src from start up to end).
 */
@Keep
interface DataStream {
    /** Reads into dst.data and sets dst.timestamp from the message; -1 when closed. */
    fun read(dst: DataPacket, off: Int, len: Int): Int

    fun read(dst: ByteArray, off: Int, len: Int): Int

    fun writeBinary(src: ByteArray, start: Int, end: Int): Boolean

    fun writeBinary(src: ByteArray, start: Int, end: Int, userTags: LongArray): Boolean

    fun writeVideo(src: ByteArray, start: Int, end: Int): Boolean

    fun close()
}
