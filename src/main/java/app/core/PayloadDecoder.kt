package app.core

import org.apache.commons.codec.binary.Base64

/**
 * Decodes the Base64 payload of a command reply (e.g. a screenshot) to its bytes.
 */
object PayloadDecoder {
    fun decode(payload: String): ByteArray = Base64.decodeBase64(payload)
}
