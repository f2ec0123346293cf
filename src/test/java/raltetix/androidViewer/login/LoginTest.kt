package raltetix.androidViewer.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import app.core.AppSession
import app.core.AppSettings
import app.core.ErrorDialog
import app.core.ServerType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import webservice.WebServiceStub
import java.io.StringReader

/** Login with company, user and password (MainActivity and MainViewModel) against the web-service stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        stub = WebServiceStub(StringReader("""{"users":[{"company":"acme","id":"alice","password":"secret1","email":"alice@acme.example","userKey":"UK-ALICE"}],
            "aes":{"key":"stand-in-aes-key","iv":"stand-in-aes-iv!"},
            "groups":[{"id":"10","parent":"0","name":"Office"}],
            "agents":[{"guid":"AG-1","name":"pc-1","group":"10","status":"1","os":"Windows 11","ip":"127.0.0.1","mac":"00-11-22-33-44-01","expired":"0"}]}"""))
        val port = stub.start(0)
        val context = RuntimeEnvironment.getApplication()
        AppSettings.init(context, false)
        AppSettings.get().aesKey = "stand-in-aes-key"
        AppSettings.get().aesIv = "stand-in-aes-iv!"
        AppSettings.get().serverType = ServerType.ServerTypeValue.SERVER
        AppSettings.get().updateServerCustomAddr("http://127.0.0.1:$port")
        AppSession.init(context, true)
    }

    @After
    fun stop() = stub.stop()

    /** Types the three fields and taps login, then runs the main looper until [done] holds (the request runs on IO). */
    private fun login(password: String, done: (Activity, List<Intent>) -> Boolean): Pair<Activity, List<Intent>> {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<TextView>(R.id.corpid)!!.text = "acme"
        activity.findViewById<TextView>(R.id.userid)!!.text = "alice"
        activity.findViewById<TextView>(R.id.userpasswd)!!.text = password
        activity.findViewById<Button>(R.id.login)!!.performClick()
        val started = ArrayList<Intent>()
        val end = System.currentTimeMillis() + 10000
        while (!done(activity, started) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            generateSequence { shadowOf(activity).nextStartedActivity }.forEach { started.add(it) }
            Thread.sleep(20)
        }
        return activity to started
    }

    private fun agentList(started: List<Intent>) = started.firstOrNull { it.component?.className?.endsWith(".AgentListActivity") == true }

    @Test
    fun loginReachesTheAgentList() {
        val (_, started) = login("secret1") { _, s -> agentList(s) != null }
        val list = agentList(started)
        assertNotNull("started: " + started.map { it.component }, list)
        assertEquals("false", list!!.getStringExtra("BACKPAGE"))
        assertTrue(stub.received.any { it["path"]!!.lowercase().endsWith(WebServiceStub.APP_INFO) && it["WI"] != null })
        assertEquals("UK-ALICE", AppSession.get().appProperty.userKey)
    }

    @Test
    fun wrongPasswordShowsTheErrorAndStays() {
        val (activity, started) = login("wrong") { _, _ -> ShadowDialog.getLatestDialog() is ErrorDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("no error dialog: $dialog", dialog is ErrorDialog && dialog.isShowing)
        assertFalse(activity.isFinishing)
        assertEquals(null, agentList(started))
    }
}
