package app.core

import android.content.Context
import com.raltetix.commons.net.socket.SocketCompat
import com.raltetix.commons.net.socket.compat.RSNetSocketCompat
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetConnectionParams
import com.raltetix.commons.net.socket.rsnetcl.protocol.RSNetProxyInfo

/**
 * Builds the socket of a control or audio channel: info's room on info's relay, with the default
 * policies (connected on the first member event, never closed by the room, not reconnected).
 */
class ChannelConnector(private val info: ChannelInfo3) : SocketFactory2 {
    override fun create(context: Context): SocketCompat =
        RSNetSocketCompat(info.host, info.port, rsNetParams(info))
}

/**
 * The RSNet connection params for info's room, through the proxy of the app settings when one is
 * set.
 */
fun rsNetParams(info: ChannelInfo3): RSNetConnectionParams {
    val params = RSNetConnectionParams()
        .setUri(info.host)
        .setPort(info.port.toString())
        .setRoomId(info.roomId)
        .setUserId(info.viewerId)
        .setUserInfo("{}")
    val settings = AppSettings.getInstance()
    if (settings.useProxy) {
        params.setProxyInfo(RSNetProxyInfo(settings.proxyHost, settings.proxyPort.toInt(), settings.proxyUser, settings.proxyPassword))
    }
    return params
}
