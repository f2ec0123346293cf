/*
 * An authentication reply for a viewer, with guest, force-connect and pioneer flags, a log key,
 * remaining minutes, and room and viewer ids.
 */
package com.raltetix.data.response.rx

import com.raltetix.data.response.BaseResponse
import app.core.ParserKey

class ViewersAuthenticateResponse : BaseResponse() {
    /**
     * The field names drop their keys' "is" prefix, and the ParserKey string alone links each
     * field to its key.
     */
    @ParserKey("isGuest")
    @JvmField
    var guest= false

    @ParserKey("isForceConnect")
    @JvmField
    var forceConnect= false

    @ParserKey("isPioneer")
    @JvmField
    var pioneer= false

    @ParserKey("logkey")
    @JvmField
    var logkey = ""

    /**
     * Starts at -1 rather than 0, so an unassigned value stays distinct from zero remaining
     * minutes.
     */
    @ParserKey("remainingConnectableMinutes")
    @JvmField
    var remainingConnectableMinutes = -1

    @ParserKey("roomId")
    @JvmField
    var roomId = ""

    @ParserKey("viewerId")
    @JvmField
    var viewerId = ""
}
