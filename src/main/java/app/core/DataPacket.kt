package app.core

/**
 * One received message (or the buffer a read fills) with the user tag / timestamp it came with.
 */
class DataPacket(val data: ByteArray, var timestamp: Long = 0L)
