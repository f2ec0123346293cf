package com.raltetix.data.response.rx

import com.raltetix.data.response.BaseResponse
import app.core.sj1

class ViewersAuthenticateResponse : BaseResponse() {
    /**
     * Property names drop the is prefix that the annotation keys carry.
     */
    @sj1("isGuest")
    @JvmField
    var guest= false

    @sj1("isForceConnect")
    @JvmField
    var forceConnect= false

    @sj1("isPioneer")
    @JvmField
    var pioneer= false

    @sj1("logkey")
    @JvmField
    var logkey = ""

    /**
     * Starts at -1, not 0, so zero remaining minutes stays distinct from never assigned.
     */
    @sj1("remainingConnectableMinutes")
    @JvmField
    var remainingConnectableMinutes = -1

    @sj1("roomId")
    @JvmField
    var roomId = ""

    @sj1("viewerId")
    @JvmField
    var viewerId = ""
}
