package com.raltetix.remoteview

import android.content.Intent
import android.widget.TextView
import app.core.AppSession
import com.raltetix.rx.remote.ViewerForPcActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import raltetix.AndroidViewer.R
import raltetix.androidViewer.agentList.AgentListActivity
import raltetix.androidViewer.remoteview.ScreenCanvasActivity
import webservice.WebServiceStub
import java.io.StringReader
import testsupport.await
import testsupport.dataWithAliceAndOffice
import testsupport.openAgentList
import testsupport.tapControl
import testsupport.loginToWebStandIn

/**
 * The remote user's agreement: after the access check the launcher asks the agent's user and polls the web service
 * for the answer; an agreement hands over to the session screen, a refusal says so.
 */
@RunWith(RobolectricTestRunner::class)
class AgreementWaitTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        stub = WebServiceStub(StringReader(dataWithAliceAndOffice(
            """{"guid":"AG-1","name":"agrees","group":"0","status":"1","os":"Windows 11","ip":"127.0.0.1","mac":"00-11-22-33-44-01","expired":"0","agreeTime":"30","agreeAfter":"1","agree":"1"},
               {"guid":"AG-2","name":"refuses","group":"0","status":"1","os":"Windows 11","ip":"127.0.0.1","mac":"00-11-22-33-44-02","expired":"0","agreeTime":"30","agree":"0"}""")))
        loginToWebStandIn(stub.start(0))
    }

    @After
    fun stop() = stub.stop()

    /** Opens the agent list and taps the control button of the agent's row. */
    private fun control(name: String): AgentListActivity {
        val list = openAgentList()
        tapControl(list, name)
        return list
    }

    private fun polls(guid: String) = synchronized(stub.received) { stub.received.count { it["path"] == "/api/agent/agree" && it["guid"]!!.endsWith(guid) } }

    @Test
    fun agreementHandsOverToTheCanvas() {
        AppSession.get().legacyLauncher = true
        val list = control("agrees")
        val started: Intent? = await(15_000) { shadowOf(list).nextStartedActivity }
        assertEquals(ScreenCanvasActivity::class.java.name, started!!.component!!.className)
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.msg_remote_agree_request), ShadowToast.getTextOfLatestToast())
        assertEquals(2, polls("AG-1"))
    }

    @Test
    fun refusalIsShownAndNoViewerOpens() {
        AppSession.get().legacyLauncher = false
        val list = control("refuses")
        val message = await(15_000) { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<TextView>(R.id.tvcontent)?.text?.toString() }
        assertTrue("$message", message!!.startsWith(RuntimeEnvironment.getApplication().getString(R.string.weberr_remote_agree_fail)))
        assertEquals(1, polls("AG-2"))
        assertTrue(generateSequence { shadowOf(list).nextStartedActivity }.none { it.component?.className == ViewerForPcActivity::class.java.name })
    }
}
