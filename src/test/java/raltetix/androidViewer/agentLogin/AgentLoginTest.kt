package raltetix.androidViewer.agentLogin

import android.content.Intent
import android.widget.EditText
import app.core.AppSession
import com.raltetix.remoteview.RemoteCommandType
import com.raltetix.remoteview.RemoteLauncher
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
import raltetix.androidViewer.remoteview.ScreenCanvasActivity
import webservice.WebServiceStub
import testsupport.awaitStart
import testsupport.firstAgentAskingForAccessLogin
import testsupport.loginWithOfficePc1

/**
 * Agent login by access id and password (classic launcher): the launcher opens AgentLoginActivity for an agent with
 * no second factor; the typed pair goes to the access check and a right one opens the screen canvas.
 * Needs the jzlib stand-in on java.library.path (the screen loads it).
 */
@RunWith(RobolectricTestRunner::class)
class AgentLoginTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        stub = loginWithOfficePc1("accessId" to "admin", "accessPassword" to "pw1")
        AppSession.get().legacyLauncher = true
    }

    @After
    fun stop() = stub.stop()

    /** Opens the screen as the launcher does (the launcher parceled into the intent). */
    private fun open(): AgentLoginActivity {
        // an agent that asks for its access id (useaccessauth 1, no OTP type): the launcher opens this screen for it
        val agent = firstAgentAskingForAccessLogin()
        val launcher = RemoteLauncher().apply { this.agent = agent; connectTimeout = RemoteCommandType.RemoteControl }
        val intent = Intent(RuntimeEnvironment.getApplication(), AgentLoginActivity::class.java)
            .putExtra(RemoteLauncher.getExtraKey(), launcher).putExtra(AgentLoginActivity.EXTRA_AGENT_GUID, agent.guid)
        return Robolectric.buildActivity(AgentLoginActivity::class.java, intent).setup().get()
    }

    /** Opens the screen, types the pair and taps login. */
    private fun login(id: String, password: String): Intent? {
        val activity = open()
        activity.findViewById<EditText>(R.id.webuserid)!!.setText(id)
        activity.findViewById<EditText>(R.id.webuserpasswd)!!.setText(password)
        activity.Click_ButtomTitle(null)
        return awaitStart(activity)
    }

    @Test
    fun rightAccessIdOpensTheCanvasAndAWrongOneDoesNot() {
        assertEquals(ScreenCanvasActivity::class.java.name, login("admin", "pw1")!!.component!!.className)
        val check = stub.received.last { it["path"].equals(WebServiceStub.ACCESS_CHECK, ignoreCase = true) }
        assertEquals("AG-1", check["GUID"])
        assertEquals("REMOTECONTROL", check["work"])
        assertNull(login("admin", "wrong"))
    }

    @Test
    fun savedAccessIdIsFilledInNextTime() {
        login("admin", "pw1")
        val again = open()
        assertEquals("admin", again.findViewById<EditText>(R.id.webuserid)!!.text.toString())
        assertEquals("pw1", again.findViewById<EditText>(R.id.webuserpasswd)!!.text.toString())
    }
}
