package com.raltetix.rx

import app.core.RemoteManager.SessionStatus
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import raltetix.AndroidViewer.R
import testsupport.RxStandIns

/** The viewer timeout: the web service limits sessions with AG-2 to 3 seconds (data.json). */
@RunWith(RobolectricTestRunner::class)
class RxViewerTimeoutTest {
    private val rx = RxStandIns("AG-2")

    @After
    fun stop() = rx.stop()

    /** The screen hears a second before the end (and tells the user), then the session stops and the screen closes. */
    @Test
    fun viewerTimeoutEndsSession() {
        val viewer = rx.openViewer()
        assertTrue("statuses: ${rx.statuses}", rx.waitFor { viewer.isFinishing })
        val notified = rx.statuses.indexOf(SessionStatus.ConnectRemainTime(1))
        assertTrue("statuses: ${rx.statuses}", notified >= 0 && notified < rx.statuses.indexOf(SessionStatus.Stopped))
        assertTrue(ShadowToast.showedToast(viewer.getString(R.string.msg_viewer_timeout_in, 1)))
    }
}
