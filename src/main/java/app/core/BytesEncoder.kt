/*
 * Singleton function object that turns a String into its UTF-8 bytes; it is the encoder given to
 * FormFieldWriter.
 */
package app.core

object BytesEncoder: (String) -> ByteArray {
    override fun invoke(str: String): ByteArray {
        return str.encodeToByteArray()
    }
}
