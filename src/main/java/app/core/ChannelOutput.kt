package app.core

import android.content.Context
import com.raltetix.commons.net.socket.SocketCompat
import com.raltetix.commons.net.socket.rsnetcl.callback.OnFPSChangedCallback

/**
 * The screen channel of one relay: video frames go to the screen data listener unless paused, and
 * its progress goes to the screen channel listener.
 */
class ChannelOutput(context: Context) : RSNetChannel(context), Lifecycle, OnFPSChangedCallback {
    var vhubId: String? = null
    private var onScreenData: ((ByteArray) -> Unit)? = null

    @Volatile
    private var paused = false

    @Volatile
    private var received = false

    fun setOnScreenDataListener(listener: ((ByteArray) -> Unit)?) {
        onScreenData = listener
    }

    fun setScreenChannelListener(listener: ChannelListener) {
        setListener(listener)
    }

    override fun onReceive(data: ByteArray, userTag: Long) {
        if (!received) {
            received = true
            listener?.onReady()
        }
        if (!paused) onScreenData?.invoke(data)
    }

    override fun onConnected(socketCompat: SocketCompat) {
        listener?.onStandBy()
    }

    override fun onConnectFail(exception: Exception?) {
        listener?.onError(exception)
    }

    override fun onDisconnected() {
        Logger2.debug("screen channel disconnected $vhubId")
    }

    override fun onBeforeConnect() {
        received = false
        listener?.onConnecting()
    }

    override fun onCleanup() {
    }

    override fun onChanged(fps: Int) {
        Logger2.debug("screen fps $fps ($vhubId)")
    }

    override fun start() {
        paused = false
    }

    override fun stop() {
        paused = true
    }

    override fun resume() {
        paused = false
    }

    override fun pause() {
        paused = true
    }

    override fun release() {
        close()
    }
}
