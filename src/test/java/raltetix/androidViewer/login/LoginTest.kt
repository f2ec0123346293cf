package raltetix.androidViewer.login

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.widget.Button
import android.widget.TextView
import app.core.AppSession
import app.core.ErrorDialog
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import raltetix.AndroidViewer.R
import testsupport.dataWithAliceAndOffice
import testsupport.officePc1
import testsupport.pointAtWebStandIn
import webservice.WebServiceStub
import java.io.StringReader

/** Login with company, user and password (MainActivity and MainViewModel) against the web-service stand-in. */
@RunWith(RobolectricTestRunner::class)
class LoginTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        stub = WebServiceStub(StringReader(dataWithAliceAndOffice(officePc1())))
        pointAtWebStandIn(stub.start(0))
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
