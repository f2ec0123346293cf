package raltetix.androidViewer.agentList

import android.app.Dialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import raltetix.AndroidViewer.R
import testsupport.loginToWebStandIn
import webservice.WebServiceStub
import java.io.StringReader
import testsupport.await
import testsupport.dataWithAliceAndOffice
import testsupport.openAgentList
import testsupport.tapControl
import testsupport.texts

/** Start control from the 6.x list on agents the server marks expired, inactive or without control permission. */
@RunWith(RobolectricTestRunner::class)
class AgentListRefusalTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        val common = """"group":"0","status":"1","os":"Windows 11","ip":"127.0.0.1","mac":"00-11-22-33-44-01""""
        stub = WebServiceStub(StringReader(dataWithAliceAndOffice(
            """{"guid":"AG-1","name":"expired-pc",$common,"expired":"1"},
               {"guid":"AG-2","name":"inactive-pc",$common,"expired":"0","active":"0"},
               {"guid":"AG-3","name":"locked-pc",$common,"expired":"0","pflags":"6"}""")))
        loginToWebStandIn(stub.start(0))
        AgentListActivity.clearListHistory()
    }

    @After
    fun stop() = stub.stop()

    /** Taps the agent's control area and gives the texts of the dialog it brings up. */
    private fun tap(list: AgentListActivity, name: String): List<String> {
        val before = ShadowDialog.getLatestDialog()
        tapControl(list, name)
        val dialog: Dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it !== before && it.isShowing } }!!
        val shown = texts(dialog.window!!.decorView)
        dialog.dismiss()
        return shown
    }

    @Test
    fun refusedAgentsShowTheirMessageInsteadOfConnecting() {
        val app = RuntimeEnvironment.getApplication()
        val list = openAgentList()

        assertTrue(tap(list, "expired-pc").any { it.contains(app.getString(R.string.weberr_agent_expired)) })
        assertTrue(tap(list, "inactive-pc").contains(app.getString(R.string.computer_active_msg)))
        assertTrue(tap(list, "locked-pc").any { it.contains(app.getString(R.string.cmderr_invalid_permission)) })

        // None of them went on to the session: no authentication was asked, no screen opened.
        assertEquals(emptyList<String>(), synchronized(stub.received) { stub.received.mapNotNull { it["path"] }.filter { it.startsWith("/viewers/") } })
        assertNull(shadowOf(list).nextStartedActivity)
    }
}
