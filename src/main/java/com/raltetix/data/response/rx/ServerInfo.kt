/*
 * Holds one server's host, serverId and viewerPort, filled through ParserKey names or rebuilt from
 * an Android Parcel. writeToParcel and the Parcel constructor must use the same field order, host,
 * viewerPort, serverId, because a Parcel stores values without names.
 */
package com.raltetix.data.response.rx

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.raltetix.rscommon.parser.data.ParserDataModel
import app.core.ParserKey

@Keep
class ServerInfo() : ParserDataModel(), Parcelable {

    @ParserKey("host")
    @JvmField
    var host = ""

    @ParserKey("serverId")
    @JvmField
    var serverId = ""

    @ParserKey("viewerPort")
    @JvmField
    var viewerPort = 0

    /**
     * Reading in any order other than writeToParcel's would put values in the wrong fields, and
     * the !! throws if a null string comes back.
     */
    constructor(parcel: Parcel) : this() {
        host = parcel.readString()!!
        viewerPort = parcel.readInt()
        serverId = parcel.readString()!!
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(host)
        parcel.writeInt(viewerPort)
        parcel.writeString(serverId)
    }

    override fun describeContents(): Int = 0

    /**
     * Naming the companion CREATOR makes Kotlin expose it as the static CREATOR field that Android
     * looks up to rebuild Parcelables.
     */
    companion object CREATOR : Parcelable.Creator<ServerInfo> {
        override fun createFromParcel(parcel: Parcel): ServerInfo {
            return ServerInfo(parcel)
        }

        override fun newArray(size: Int): Array<ServerInfo?> {
            return arrayOfNulls(size)
        }
    }

}
