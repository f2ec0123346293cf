/*
 * Holds push and gateway server lists and a log key, and serializes them into an Android Parcel.
 * Each list is written as a presence flag (0 for null, 1 otherwise), then its size, then each
 * ServerInfo as a parcelable. createFromParcel reads that same sequence back, so the two methods
 * must change together.
 */
package com.raltetix.rx.model

import android.os.Parcel
import android.os.Parcelable
import com.raltetix.data.response.rx.ServerInfo
import java.util.ArrayList

data class RemoteServerValues(
    var multiPushServers: MutableList<ServerInfo?>? = null,
    var multiGatewayServers: MutableList<ServerInfo?>? = null,
    var logkey: String? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null list writes only the 0 flag, while an empty list writes 1 and then 0, so null and
        // empty stay distinct; a two-item list writes 1, 2 and then two parcelables.
        if (multiPushServers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(multiPushServers!!.size)
            for (serverInfo in multiPushServers!!) {
                // Null entries are permitted, since writeParcelable records a null marker that
                // readParcelable returns as null.
                parcel.writeParcelable(serverInfo, flags)
            }
        }
        if (multiGatewayServers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(multiGatewayServers!!.size)
            for (serverInfo in multiGatewayServers!!) {
                parcel.writeParcelable(serverInfo, flags)
            }
        }
        parcel.writeString(logkey)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR exposes it as the static CREATOR field that Parcel
     * unmarshalling looks up.
     */
    companion object CREATOR : Parcelable.Creator<RemoteServerValues> {
        override fun createFromParcel(parcel: Parcel): RemoteServerValues {
            val result = parcel.readInt()
            val multiPushServers = if (result == 0) {
                null
            } else {
                val size = parcel.readInt()
                // Reads exactly the recorded count so the next presence flag lines up with what
                // was written.
                ArrayList<ServerInfo?>(size).apply {
                    repeat(size) {
                        // The class loader of this class is used to resolve the ServerInfo type
                        // while unmarshalling.
                        add(parcel.readParcelable(RemoteServerValues::class.java.classLoader))
                    }
                }
            }
            val multiGatewayServers = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                ArrayList<ServerInfo?>(size).apply {
                    repeat(size) {
                        add(parcel.readParcelable(RemoteServerValues::class.java.classLoader))
                    }
                }
            }
            // The log key is read last, matching its write after both lists.
            val logkey = parcel.readString()
            return RemoteServerValues(multiPushServers, multiGatewayServers, logkey)
        }

        override fun newArray(size: Int): Array<RemoteServerValues?> {
            return arrayOfNulls(size)
        }
    }
}
