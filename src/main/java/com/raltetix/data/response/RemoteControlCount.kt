package com.raltetix.data.response

import com.raltetix.rscommon.parser.data.ParserDataModel
import app.core.sj1

class RemoteControlCount : ParserDataModel(){
    /**
     * Stays 0, and ctype stays empty, unless something assigns them.
     */
    @sj1("remoteControlCount")
    @JvmField
    var remoteControlCount = 0

    @sj1("ctype")
    @JvmField
    var ctype : String = ""
}
