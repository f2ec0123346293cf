/*
 * Wait-stage information listing push and gateway ServerInfo entries, a log key, and a
 * usePushServer switch that is true by default.
 */
package com.raltetix.data.response.rx

import com.raltetix.data.response.BaseResponse
import app.core.ParserKey

class ViewersWaitInfoResponse : BaseResponse() {

    /**
     * Both lists are nullable and start as null, so readers have to handle null separately from an
     * empty list.
     */
    @ParserKey("multiPushServers")
    @JvmField
    var multiPushServers: List<ServerInfo>? = null

    @ParserKey("multiGatewayServers")
    @JvmField
    var multiGatewayServers : List<ServerInfo>? = null

    @ParserKey("logkey")
    @JvmField
    var logkey = ""

    @ParserKey("usePushServer")
    @JvmField
    var usePushServer = true
}
