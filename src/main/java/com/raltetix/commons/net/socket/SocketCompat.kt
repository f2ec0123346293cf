/*
 * Defines the operations a connectable socket offers, from connecting through data streaming to
 * disconnecting.
 */
package com.raltetix.commons.net.socket

import androidx.annotation.Keep

@Keep
interface SocketCompat {
    fun connect(): Boolean
    val isConnected: Boolean
    val dataStream: DataStream
    fun disconnect()
    fun enableEncrypt()
    fun setServerRecord(isServerRecord: Boolean)
}
