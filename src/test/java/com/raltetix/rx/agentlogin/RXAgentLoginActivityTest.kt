package com.raltetix.rx.agentlogin

import android.content.Intent
import android.view.View
import android.widget.EditText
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
import raltetix.AndroidViewer.R
import webservice.WebServiceStub
import testsupport.awaitStart
import testsupport.firstAgentAskingForAccessLogin
import testsupport.loginWithOfficePc1

/**
 * Agent login by access id and password (RX launcher): the screen the launcher opens sends the typed pair to the
 * viewer authentication, and a right one opens the RX viewer; a wrong one does not.
 */
@RunWith(RobolectricTestRunner::class)
class RXAgentLoginActivityTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        stub = loginWithOfficePc1("accessId" to "admin", "accessPassword" to "pw1")
        AppSession.get().legacyLauncher = false
    }

    @After
    fun stop() = stub.stop()

    /** Opens the screen as the launcher does (the launcher parceled into the intent). */
    private fun open(): RXAgentLoginActivity {
        val agent = firstAgentAskingForAccessLogin()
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
        return awaitStart(activity)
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
