package raltetix.androidViewer.agent

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import app.core.AgentInfoBinding
import app.core.AgentListManager
import app.core.DecoderPreference
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import raltetix.AndroidViewer.R
import testsupport.loginToWebStandIn
import webservice.WebServiceStub
import java.io.StringReader
import testsupport.ALICE_OF_ACME
import testsupport.OFFICE_GROUP
import testsupport.STAND_IN_AES
import testsupport.await
import testsupport.openAgentInfo
import testsupport.openAgentList
import testsupport.returnsBeforeTheAnswer

/** The agent's info screen and its actions that ask the web service: refresh, licence activation, closing another viewer's session; and the decoder option. */
@RunWith(RobolectricTestRunner::class)
class AgentInfoActivityTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        val common = """"group":"0","status":"1","os":"Windows 11","ip":"127.0.0.1","mac":"00-11-22-33-44-01","expired":"0""""
        stub = WebServiceStub(StringReader("""{$ALICE_OF_ACME,$STAND_IN_AES,$OFFICE_GROUP,"licences":1,
            "agents":[{"guid":"AG-1","name":"pc-1",$common},
                      {"guid":"AG-2","name":"locked-pc",$common,"active":"0"},
                      {"guid":"AG-3","name":"shared-pc",$common,"remote":"1","remoteStop":"1"}]}"""))
        loginToWebStandIn(stub.start(0))
        AgentListManager.create("", "")
    }

    @After
    fun stop() = stub.stop()

    private fun open(guid: String): AgentInfoActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), AgentInfoActivity::class.java)
            .putExtra("agentguid", guid).putExtra("groupname", "Office").putExtra("PARENT_POSITION", 0)
        return Robolectric.buildActivity(AgentInfoActivity::class.java, intent).setup().get()
    }

    /** The agent checks the stand-in has answered so far for the agent. */
    private fun checks(guid: String) = synchronized(stub.received) { stub.received.count { it["path"] == "/api/agent/check" && it["guid"] == guid } }

    @Test
    fun anAgentsRowOpensItsInfo() {
        assertEquals("AG-1", openAgentInfo(openAgentList(), "pc-1").intent.getStringExtra("agentguid"))
    }

    @Test
    fun refreshShowsTheAgentAsTheServerHasIt() {
        // The list's copy is stale; opening the screen checks the agent with the server.
        AgentListManager.findAgent("AG-1")!!.osName = "stale"
        val activity = open("AG-1")
        val os = activity.findViewById<TextView>(R.id.tvcomputerosname)!!
        assertEquals("Windows 11", await { os.text.toString().takeIf { it == "Windows 11" } })

        val before = checks("AG-1")
        activity.findViewById<View>(R.id.right_button)!!.performClick()
        assertTrue(await { (checks("AG-1") > before).takeIf { it } } == true)
    }

    @Test
    fun aUserOutsideManagedModeSeesNoRequestRows() {
        val activity = open("AG-1")
        assertFalse(activity.findViewById<View>(R.id.btnNewRequestForm)!!.isShown)
        assertFalse(activity.findViewById<View>(R.id.btnRequestFormList)!!.isShown)
    }

    @Test
    fun licenceActivationTakesAFreeLicence() {
        val activity = open("AG-2")
        val activate = activity.findViewById<View>(R.id.btnLicenseActivate)!!
        await { (activate.visibility == View.VISIBLE).takeIf { it } }
        assertEquals(View.VISIBLE, activate.visibility)

        // The tap does not wait for the server's answer on the main thread.
        assertTrue(returnsBeforeTheAnswer(stub.received) { activate.performClick() })
        val call = await { synchronized(stub.received) { stub.received.firstOrNull { it["path"] == "/api/agent/activate" } } }!!
        assertEquals("AG-2", call["GUID"])
        // Activated, the agent no longer offers activation.
        assertEquals(View.GONE, await { activate.visibility.takeIf { it == View.GONE } })
        assertEquals("1", AgentListManager.findAgent("AG-2")!!.isActive)
    }

    @Test
    fun closesTheSessionAnotherViewerHolds() {
        val activity = open("AG-3")
        val close = activity.findViewById<View>(R.id.btnSessionClose)!!
        await { (close.visibility == View.VISIBLE && checks("AG-3") > 0).takeIf { it } }
        close.performClick()
        // The confirmation's OK button.
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.accept)!!.performClick()

        val stop = await { synchronized(stub.received) { stub.received.firstOrNull { it["path"] == "/api/agent/remotestop" } } }!!
        assertEquals("AG-3", stop["guid"])
        // The agent is checked again and no longer shows a session to close.
        assertEquals(View.GONE, await { close.visibility.takeIf { it == View.GONE } })
    }

    @Test
    fun decoderOptionIsKeptForTheAgent() {
        val activity = open("AG-1")
        val binding = AgentInfoActivity::class.java.getDeclaredField("agentInfoBinding").apply { isAccessible = true }.get(activity) as AgentInfoBinding
        val pref = DecoderPreference.getInstance(activity)
        assertTrue(pref.isSwDecoderSelected("AG-1"))

        binding.memoryRow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(pref.isSwDecoderSelected("AG-1"))
        assertEquals(activity.getString(R.string.hardware_decoder), binding.sensorLabel.text.toString())

        binding.networkRow.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(pref.isSwDecoderSelected("AG-1"))
        assertEquals(activity.getString(R.string.software_decoder), binding.sensorLabel.text.toString())
    }
}
