package app.core

/**
 * The audio of an RX session: packets from the audio room (a 12-byte header, then Opus) are
 * played unless muted.
 */
class AudioController {
    private val player = OpusAudioPlayer()

    @Volatile
    private var muted = false

    @Volatile
    private var started = false

    fun setSampleRate(sampleRate: Int) = player.setSampleRate2(sampleRate)

    fun getSampleRate(): Int = player.sampleRate

    fun setMuted(muted: Boolean) {
        this.muted = muted
    }

    @Synchronized
    fun start() {
        if (started) return
        started = true
        player.start3()
    }

    fun sendData(packet: ByteArray) {
        if (started && !muted && packet.size > HEADER_SIZE) player.enqueuePacket(packet.copyOfRange(HEADER_SIZE, packet.size))
    }

    @Synchronized
    fun stop() {
        if (!started) return
        started = false
        player.stop()
        player.releaseTrack()
    }

    fun release() = stop()

    private companion object {
        const val HEADER_SIZE = 12
    }
}
