package com.raltetix.data.response.rx

import com.raltetix.data.response.BaseResponse
import app.core.sj1

class ViewersWaitInfoResponse : BaseResponse() {

    /**
     * Both server lists default to null, not empty, so callers check for null and for empty.
     */
    @sj1("multiPushServers")
    @JvmField
    var multiPushServers: List<ServerInfo>? = null

    @sj1("multiGatewayServers")
    @JvmField
    var multiGatewayServers : List<ServerInfo>? = null

    @sj1("logkey")
    @JvmField
    var logkey = ""

    @sj1("usePushServer")
    @JvmField
    var usePushServer = true
}
