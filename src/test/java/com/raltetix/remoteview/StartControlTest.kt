package com.raltetix.remoteview

import agent.AgentStub
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AppSession
import com.raltetix.remoteview.service.RemoteViewServiceImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import raltetix.AndroidViewer.R
import raltetix.androidViewer.agentList.AgentListActivity
import raltetix.androidViewer.remoteview.ScreenCanvasActivity
import unnamed.AppState
import webservice.WebServiceStub
import java.io.StringReader
import testsupport.loginToWebStandIn

/**
 * Start control from the agent list (classic session): the row's control button runs the launcher's checks and the
 * access check, the list screen opens the screen canvas, and the canvas connects to the agent and draws its frame.
 */
@RunWith(RobolectricTestRunner::class)
class StartControlTest {
    private lateinit var stub: WebServiceStub
    private lateinit var agent: AgentStub

    @Before
    fun start() {
        agent = AgentStub()
        val agentPort = agent.start(0)
        stub = WebServiceStub(StringReader("""{"users":[{"company":"acme","id":"alice","password":"secret1","email":"alice@acme.example","userKey":"UK-ALICE"}],
            "aes":{"key":"stand-in-aes-key","iv":"stand-in-aes-iv!"},"groups":[{"id":"10","parent":"0","name":"Office"}],
            "agents":[{"guid":"AG-1","name":"pc-1","group":"10","status":"1","os":"Windows 11","ip":"127.0.0.1","port":"$agentPort","mac":"00-11-22-33-44-01","expired":"0"}]}"""))
        val port = stub.start(0)
        loginToWebStandIn(port)
        AppSession.get().legacyLauncher = true
    }

    @After
    fun stop() {
        AppState.getInstance().connection?.close()
        agent.stop()
        stub.stop()
    }

    /** Runs the main looper until the check holds (the list and the launcher work on their own threads), or 10 s pass. */
    private fun <T> await(check: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            check()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    /** The list's row for the agent, once its load (an AsyncTask) has filled the list. */
    private fun row(list: Activity, name: String): View? {
        val rows = list.findViewById<RecyclerView>(R.id.listAgents)!!
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        return (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.txtAgentName)?.text?.toString() == name }
    }

    @Test
    fun controlFromTheListDrawsTheAgentsScreen() {
        val list = Robolectric.buildActivity(AgentListActivity::class.java, AgentListActivity.createReturnIntent(RuntimeEnvironment.getApplication())).setup().get()
        val row = await { row(list, "pc-1") }
        assertNotNull("the agent list shows pc-1", row)
        row!!.findViewById<View>(R.id.layoutListDetail)!!.performClick()

        val started: Intent? = await { shadowOf(list).nextStartedActivity }
        assertEquals(ScreenCanvasActivity::class.java.name, started!!.component!!.className)
        val check = synchronized(stub.received) { stub.received.first { it["path"].equals(WebServiceStub.ACCESS_CHECK, ignoreCase = true) } }
        assertEquals("AG-1", check["GUID"])
        assertEquals("REMOTECONTROL", check["work"])

        // The session service the canvas binds to, as the system would start it.
        val app = RuntimeEnvironment.getApplication()
        val service = Intent(app, RemoteViewServiceImpl::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(service.component, Robolectric.setupService(RemoteViewServiceImpl::class.java).onBind(service))
        Robolectric.buildActivity(ScreenCanvasActivity::class.java, started).setup()
        val color = await { AppState.getInstance().frameBitmap?.getPixel(0, 0)?.takeIf { it == AgentStub.COLOR } }
        assertEquals(AgentStub.COLOR, color)
    }
}
