package com.raltetix.rx.model

import android.os.Parcel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The RX launcher hands the authentication result to the viewer in a Parcel: every field must come back in place. */
@RunWith(RobolectricTestRunner::class)
class AgentAuthenticateValuesTest {
    @Test
    fun survivesParcelRoundTrip() {
        val sent = AgentAuthenticateValues("log-1", 42, "room-7", "viewer-3", isPioneer = true, isGuest = false, isForceConnect = true)
        val parcel = Parcel.obtain()
        sent.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        assertEquals(sent, AgentAuthenticateValues.CREATOR.createFromParcel(parcel))
        parcel.recycle()
    }
}
