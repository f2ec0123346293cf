/*
 * Wraps a byte-array consumer, passing each packet to it unchanged.
 */
package app.core

internal class PacketForwarder(
    private val forward: (ByteArray) -> Unit
): Function1<ByteArray, Unit>{
    override fun invoke(packet: ByteArray) {
		forward(packet)
	}
}
