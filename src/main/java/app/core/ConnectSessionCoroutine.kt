/*
 * Sets up the viewer's screen channel. It replaces the remote manager's channel manager with a new
 * one and wires that manager's callbacks back to the remote manager. It then builds connection
 * info from the session's gateway servers and identifiers, and starts the connection with incoming
 * packets forwarded to onData. Any earlier channel manager is overwritten, not reused.
 */
package app.core

import android.content.Context
import com.raltetix.data.response.rx.ServerInfo

internal class ConnectSessionCoroutine constructor(
    private val remoteManager: RemoteManager,
    private val context: Context,
    private val protocolRepository: ProtocolRepository,
    private val sessionKey: String?,
    private val onData: (ByteArray) -> Unit
) {

    suspend operator fun invoke() {

        remoteManager.channelManager = ViewerChannelManager(context, remoteManager.statusListener)

        remoteManager.channelManager.apply {
            // Throws if the session holds no gateway list at all; null entries inside the list are
            // dropped by filterNotNull below.
            val gateways = AppSession.getInstance().remoteServerValues.multiGatewayServers!!
            val screenRoomId = AppSession.getInstance().authenticateValues.roomId + "_Screen0"
            val viewerId = AppSession.getInstance().authenticateValues.viewerId

            this.onScreenChannelListener = remoteManager.callback
            this.onFinished = SessionStartAction(remoteManager, protocolRepository)
            this.onConnectionChanged = ControlStateProvider(remoteManager)

            Logger2.log("start Screen Channel connect")

            val channelInfo = ChannelInfo3()
            val serverList = channelInfo.multiHosts
            serverList.addAll(
                gateways.filterNotNull().map { gatewayServer: ServerInfo ->
                    ChannelInfo3.Host(
                        gatewayServer.host,
                        gatewayServer.viewerPort,
                        gatewayServer.serverId
                    )
                }
            )

            channelInfo.setViewerId(viewerId)
            channelInfo.setSessionKey(sessionKey)
            channelInfo.setRoomId(screenRoomId)

            // The listeners are assigned above before this call, so they are already in place for
            // any events the connection raises.
            this.connectScreenChannel(channelInfo, PacketForwarder(onData))
        }
    }
}
