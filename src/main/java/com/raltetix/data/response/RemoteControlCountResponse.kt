package com.raltetix.data.response

import app.core.sj1

class RemoteControlCountResponse : BaseResponse(){
    /**
     * Non-null and starts empty, so iterating needs no null check.
     */
    @sj1("countByCtype")
    @JvmField
    var countByCtype : ArrayList<RemoteControlCount> = arrayListOf()
}
