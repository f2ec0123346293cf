package app.core

import com.raltetix.data.response.rx.ServerInfo
import javax.inject.Inject

// The JSON forms of the RX viewer calls (/viewers/...). Unset fields are left out of the body.

private fun RequestBuilder<*>.putAll(vararg values: Pair<String, Any?>) {
    values.forEach { (key, value) -> if (value != null) params[key] = value }
}

class ViewersAuthenticateRequest @Inject constructor(crypto: AesCrypto?) : RequestBuilder<ViewersAuthenticateRequest>() {
    var guid: String? = null
    var userKey: String? = null
    var accessId: String? = null
    var accessPwd: String? = null
    var ipList: List<String>? = null
    var macList: List<String>? = null
    var cmdIp: String? = null
    var logKey: String? = null
    var roomGuid: String? = null

    override fun fillParams() = putAll("guid" to guid, "userKey" to userKey, "accessId" to accessId,
        "accessPwd" to accessPwd, "ipList" to ipList, "macList" to macList, "cmdIp" to cmdIp,
        "logKey" to logKey, "roomGuid" to roomGuid)
}

class ViewersConnectRequest @Inject constructor(crypto: AesCrypto?) : RequestBuilder<ViewersConnectRequest>() {
    var logKey: String? = null
    var gatewayServerId: String? = null
    var pushServerId: String? = null

    override fun fillParams() = putAll("logKey" to logKey, "gatewayServerId" to gatewayServerId,
        "pushServerId" to pushServerId)
}

class ViewersWaitRequest @Inject constructor(crypto: AesCrypto?) : RequestBuilder<ViewersWaitRequest>() {
    var guid: String? = null
    var userKey: String? = null
    var forceWait: Boolean = false

    override fun fillParams() = putAll("guid" to guid, "userKey" to userKey, "forceWait" to forceWait)
}

class ViewersWaitInfoRequest @Inject constructor(crypto: AesCrypto?) : RequestBuilder<ViewersWaitInfoRequest>() {
    var guid: String? = null
    var logKey: String? = null
    var userKey: String? = null
    var flag: Boolean = false

    override fun fillParams() = putAll("guid" to guid, "logKey" to logKey, "userKey" to userKey, "flag" to flag)
}

private fun serverList(servers: List<ServerInfo?>) =
    servers.filterNotNull().map { mapOf("host" to it.host, "serverId" to it.serverId, "viewerPort" to it.viewerPort) }

class ViewersWaitOkRequest @Inject constructor(crypto: AesCrypto?) : RequestBuilder<ViewersWaitOkRequest>() {
    var multiPushServers: List<ServerInfo?>? = null
    var multiGatewayServers: List<ServerInfo?>? = null
    var viewerId: String? = null
    var guid: String? = null
    var logKey: String? = null
    var userKey: String? = null
    var macAddresses: List<String>? = null
    var forceWait: Boolean = false
    var deviceIds: List<String>? = null
    var useLocalOnly: Boolean = false

    override fun fillParams() = putAll(
        "multiPushServers" to multiPushServers?.let(::serverList),
        "multiGatewayServers" to multiGatewayServers?.let(::serverList),
        "viewerId" to viewerId, "guid" to guid, "logKey" to logKey, "userKey" to userKey,
        "macAddresses" to macAddresses, "forceWait" to forceWait, "deviceIds" to deviceIds,
        "useLocalOnly" to useLocalOnly)
}
