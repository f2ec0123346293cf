/*
 * Carries authentication values for an agent connection and flattens them into an Android Parcel.
 * writeToParcel and createFromParcel must handle the seven fields in the same order and with the
 * same types.
 */
package com.raltetix.rx.model

import android.os.Parcel
import android.os.Parcelable

data class AgentAuthenticateValues(
    var logkey: String = "",
    var remainingConnectableMinutes: Int = -1,
    var roomId: String = "",
    var viewerId: String = "",
    var isPioneer: Boolean = false,
    var isGuest: Boolean = false,
    var isForceConnect: Boolean = false
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(logkey)
        dest.writeInt(remainingConnectableMinutes)
        dest.writeString(roomId)
        dest.writeString(viewerId)
        // Booleans travel as 1 or 0 ints; on the way back any nonzero int reads as true.
        dest.writeInt(if (isPioneer) 1 else 0)
        dest.writeInt(if (isGuest) 1 else 0)
        dest.writeInt(if (isForceConnect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AgentAuthenticateValues> {
            override fun createFromParcel(parcel: Parcel): AgentAuthenticateValues {
                // Fields are read by position, so this order must mirror writeToParcel exactly;
                // the `!!` checks hold because the string fields are non-null when written.
                return AgentAuthenticateValues(
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<AgentAuthenticateValues?> {
                return arrayOfNulls(size)
            }
        }
    }
}
