/*
 * Sends a packet through the manager's audio controller, then logs the accompanying long value.
 */
package app.core

internal class UserTagSender constructor(
    private val remoteManager: RemoteManager
) : BinaryFunction<ByteArray, Long, Unit> {

    override fun invoke(packet: ByteArray, l: Long) {
        remoteManager.audioController.sendData(packet)
        Logger2.log("sendUserTag : $l")
    }
}
