package com.raltetix.remoteview

import agent.AgentStub
import android.content.Intent
import android.view.View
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
import raltetix.androidViewer.remoteview.ScreenCanvasActivity
import raltetix.androidViewer.remoteview.releaseSession
import unnamed.AppState
import webservice.WebServiceStub
import testsupport.await
import testsupport.awaitAgentRow
import testsupport.openAgentList
import testsupport.loginWithOfficePc1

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
        stub = loginWithOfficePc1("port" to "$agentPort")
        AppSession.get().legacyLauncher = true
    }

    private var opened: ScreenCanvasActivity? = null

    @After
    fun stop() {
        opened?.releaseSession()
        AppState.getInstance().connection?.close()
        agent.stop()
        stub.stop()
    }

    @Test
    fun controlFromTheListDrawsTheAgentsScreen() {
        val list = openAgentList()
        val row = awaitAgentRow(list, "pc-1")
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
        opened = Robolectric.buildActivity(ScreenCanvasActivity::class.java, started).setup().get()
        val color = await { AppState.getInstance().frameBitmap?.getPixel(0, 0)?.takeIf { it == AgentStub.COLOR } }
        assertEquals(AgentStub.COLOR, color)
    }
}
