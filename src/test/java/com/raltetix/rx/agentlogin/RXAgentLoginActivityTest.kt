package com.raltetix.rx.agentlogin

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import app.core.AgentListManager
import app.core.AppSession
import com.raltetix.remoteview.RemoteCommandType
import com.raltetix.rx.RXRemoteLauncher
import com.raltetix.rx.remote.ViewerForPcActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import raltetix.AndroidViewer.R
import webservice.WebServiceStub
import java.io.StringReader
import testsupport.loginToWebStandIn

/**
 * Agent login by access id and password (RX launcher): the screen the launcher opens sends the typed pair to the
 * viewer authentication, and a right one opens the RX viewer; a wrong one does not.
 */
@RunWith(RobolectricTestRunner::class)
class RXAgentLoginActivityTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        stub = WebServiceStub(StringReader("""{"users":[{"company":"acme","id":"alice","password":"secret1","email":"alice@acme.example","userKey":"UK-ALICE"}],
            "aes":{"key":"stand-in-aes-key","iv":"stand-in-aes-iv!"},"groups":[{"id":"10","parent":"0","name":"Office"}],
            "agents":[{"guid":"AG-1","name":"pc-1","group":"10","status":"1","os":"Windows 11","ip":"127.0.0.1","mac":"00-11-22-33-44-01","expired":"0","accessId":"admin","accessPassword":"pw1"}]}"""))
        val port = stub.start(0)
        loginToWebStandIn(port)
        AppSession.get().legacyLauncher = false
    }

    @After
    fun stop() = stub.stop()

    /** Opens the screen as the launcher does (the launcher parceled into the intent). */
    private fun open(): RXAgentLoginActivity {
        val agent = AgentListManager.create("", "").agents.first().apply { useAccessAuth = "1" }
        AppSession.get().setAgentInfo(agent)
        val launcher = RXRemoteLauncher().apply { this.agent = agent; connectTimeout = RemoteCommandType.RemoteControl }
        val intent = Intent(RuntimeEnvironment.getApplication(), RXAgentLoginActivity::class.java)
            .putExtra(RXRemoteLauncher.EXTRA_LAUNCHER_KEY, launcher).putExtra(RXAgentLoginActivity.EXTRA_AGENT_GUID, agent.guid)
        return Robolectric.buildActivity(RXAgentLoginActivity::class.java, intent).setup().get()
    }

    /** Opens the screen, types the pair and taps login. */
    private fun login(id: String, password: String): Intent? {
        val activity = open()
        activity.findViewById<EditText>(R.id.access_id)!!.setText(id)
        activity.findViewById<EditText>(R.id.access_pw)!!.setText(password)
        activity.findViewById<View>(R.id.bottom_title_layout)!!.performClick()
        val deadline = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            shadowOf(activity).nextStartedActivity?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    @Test
    fun rightAccessIdOpensTheViewerAndAWrongOneDoesNot() {
        assertEquals(ViewerForPcActivity::class.java.name, login("admin", "pw1")!!.component!!.className)
        val auth = synchronized(stub.received) { stub.received.last { it["path"] == "/viewers/authenticate" } }
        assertEquals("AG-1", auth["guid"])
        assertEquals("admin", auth["accessId"])
        assertNull(login("admin", "wrong"))
    }

    @Test
    fun savedAccessIdIsFilledInNextTime() {
        login("admin", "pw1")
        val again = open()
        assertEquals("admin", again.findViewById<EditText>(R.id.access_id)!!.text.toString())
        assertEquals("pw1", again.findViewById<EditText>(R.id.access_pw)!!.text.toString())
    }
}
