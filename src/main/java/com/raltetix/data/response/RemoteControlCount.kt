/*
 * A parsed model pairing a remote-control count with its ctype string, each bound to the key in
 * its ParserKey annotation.
 */
package com.raltetix.data.response

import com.raltetix.rscommon.parser.data.ParserDataModel
import app.core.ParserKey

class RemoteControlCount : ParserDataModel(){
    @ParserKey("remoteControlCount")
    @JvmField
    var remoteControlCount = 0

    @ParserKey("ctype")
    @JvmField
    var ctype : String = ""
}
