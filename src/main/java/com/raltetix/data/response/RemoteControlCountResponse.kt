/*
 * A response holding RemoteControlCount entries under the key countByCtype, empty until assigned.
 */
package com.raltetix.data.response

import app.core.ParserKey

class RemoteControlCountResponse : BaseResponse(){
    @ParserKey("countByCtype")
    @JvmField
    var countByCtype : ArrayList<RemoteControlCount> = arrayListOf()
}
