package com.raltetix.jni

import java.nio.ByteBuffer
import java.nio.ByteOrder

/** Reads the bytes as consecutive little-endian ints (a trailing part of an int is ignored). */
fun ByteArray.toIntLittleEndianValues(): List<Int> {
    val buffer = ByteBuffer.wrap(this).order(ByteOrder.LITTLE_ENDIAN)
    return List(size / 4) { buffer.getInt(it * 4) }
}
