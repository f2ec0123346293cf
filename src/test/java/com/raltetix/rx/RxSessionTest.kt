package com.raltetix.rx

import agent.RelayStub
import agent.RxAgentStub
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.core.AgentListManager
import app.core.AgentService
import app.core.AppSession
import app.core.AppSettings
import app.core.CodedException
import app.core.MainViewCallbacks
import app.core.RemoteManager.SessionStatus
import app.core.ServerType
import com.raltetix.remoteview.RemoteCommandType
import com.raltetix.rx.remote.ViewerForPcActivity
import com.raltetix.rx.remote.service.RemoteBackgroundService
import decorder.model.AgentInfo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import raltetix.AndroidViewer.R
import webservice.WebServiceStub
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The RX session "connect and view": RXRemoteLauncher, then ViewerForPcActivity, against the stand-ins on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class RxSessionTest {
    private lateinit var web: WebServiceStub
    private val relay = RelayStub()
    private lateinit var agent: RxAgentStub

    @Before
    fun start() {
        web = WebServiceStub(WebServiceStub::class.java.getResourceAsStream("data.json")!!.reader())
        val port = web.start(0)
        web.relayPort = relay.start(0)
        agent = RxAgentStub(relay, "RM-AG-1", "AG-1").apply { start() }
        AppSettings.get().serverType = ServerType.ServerTypeValue.SERVER
        AppSettings.get().aesKey = "stand-in-aes-key"
        AppSettings.get().aesIv = "stand-in-aes-iv!"
        AppSettings.get().updateServerCustomAddr("http://127.0.0.1:$port")
    }

    @After
    fun stop() {
        agent.stop()
        relay.stop()
        web.stop()
    }

    /** The launcher's delegate, as the agent list is: it keeps the intent the launcher starts. */
    private class Delegate(private val activity: AppCompatActivity) : MainViewCallbacks {
        val started = LinkedBlockingQueue<Intent>()
        val errors = LinkedBlockingQueue<CodedException>()
        override fun getActivity() = activity
        override fun handleStartIntent(intent: Intent) { started.add(intent) }
        override fun handleNewIntent(intent: Intent) { started.add(intent) }
        override fun onAgentInactive(agent: AgentInfo) {}
        override fun onCommandStarted(commandType: RemoteCommandType) {}
        override fun onCommandFinished(commandType: RemoteCommandType) {}
        override fun handleCommandError(commandType: RemoteCommandType, error: CodedException) { errors.add(error) }
        override fun showConfirmDialog(onConfirm: () -> Unit, onCancel: () -> Unit, confirmMessageResId: Int) {}
        override fun onReadyForCommand() {}
        override fun hideLoading() {}
        override fun finishView() {}
    }

    @Test
    fun connectAndView() {
        val (viewer, statuses) = connect()
        // Connected: the agent confirmed the screen; Released: its frame came through the screen room to the canvas.
        assertTrue("statuses: $statuses, the agent got: ${agent.received}", SessionStatus.Connected in statuses && SessionStatus.Released in statuses)
        assertEquals(agent.width to agent.height, viewer.remoteViewModel.monitorData.value!!.let { it.width to it.height })
        assertTrue(web.received.any { it["path"] == "/viewers/connect" && it["gatewayServerId"] == "GW-1" })
    }

    /** Back, then OK on the disconnect question: the session stops, the viewer leaves the agent's room, the screen closes. */
    @Test
    fun backPressDisconnects() {
        val (viewer, statuses) = connect()
        assertTrue("statuses: $statuses", SessionStatus.Released in statuses)
        viewer.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        viewer.getDialogOf()!!.findViewById<View>(R.id.accept)!!.performClick()
        waitFor { viewer.isFinishing && SessionStatus.Disconnected in statuses && relay.members("RM-AG-1_Protocol").size == 1 }
        assertEquals(listOf(SessionStatus.Stopped, SessionStatus.Disconnected), statuses.takeLast(2))
        assertEquals(listOf("AG-1"), relay.members("RM-AG-1_Protocol").map { it.userId })
        assertTrue(viewer.isFinishing)
    }

    /** The agent leaves its rooms mid-session: the session ends and the screen closes. */
    @Test
    fun agentLeavingEndsSession() {
        val (viewer, statuses) = connect()
        assertTrue("statuses: $statuses", SessionStatus.Released in statuses)
        agent.stop()
        waitFor { viewer.isFinishing }
        assertEquals("statuses: $statuses", SessionStatus.Disconnected, statuses.last())
        assertTrue(viewer.isFinishing)
    }

    /** The agent is already under remote control: the screen asks, and OK on the prompt logs in again, forced. */
    @Test
    fun forceConnectOnPrompt() {
        web.waitOkResult = "8050"
        val (viewer, statuses) = connect { it.any { s -> s is SessionStatus.ForceConnectAsking } }
        assertTrue("statuses: $statuses", statuses.any { it is SessionStatus.ForceConnectAsking })
        viewer.getDialogOf()!!.findViewById<View>(R.id.accept)!!.performClick()
        waitFor { web.received.any { it["path"] == "/viewers/waitOk" && it["forceWait"] == "true" } }
        assertTrue("sent: " + web.received.filter { it["path"] == "/viewers/waitOk" }, web.received.any { it["path"] == "/viewers/waitOk" && it["forceWait"] == "true" })
    }

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    /** Starts the launcher for the stand-in agent and opens the viewer it asks for, up to its first frame. */
    private fun connect(until: (List<SessionStatus>) -> Boolean = { SessionStatus.Connected in it && SessionStatus.Released in it }): Pair<ViewerForPcActivity, ArrayList<SessionStatus>> {
        runBlocking {
            suspendCoroutineUninterceptedOrReturn<Boolean> {
                AgentService.registerAgentDefault("alice", "secret1", "3", "acme", false, "test-device", "device-id", "N", true, "fp", it)
            }
        }
        AgentListManager.create("", "")
        val pc = AgentListManager.findAgent("AG-1")!!
        AppSession.getInstance().agentInfo = pc // as the agent list does before it starts a launcher
        val delegate = Delegate(Robolectric.buildActivity(AppCompatActivity::class.java).get())
        RXRemoteLauncher.create(pc, RemoteCommandType.RemoteControl, delegate)
        val intent = delegate.started.poll(10, TimeUnit.SECONDS)
        assertEquals("errors: " + delegate.errors, ViewerForPcActivity::class.java.name, intent?.component?.className)

        // The system's part in binding the screen to its background service: the service's binder.
        val service = Robolectric.buildService(RemoteBackgroundService::class.java).create().get()
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(service, RemoteBackgroundService::class.java), service.onBind(null))
        val viewer = Robolectric.buildActivity(ViewerForPcActivity::class.java, intent).setup().get()
        val viewModel = viewer.remoteViewModel
        val statuses = ArrayList<SessionStatus>()
        viewModel.remoteStatusLiveData.observeForever { statuses.add(it) }
        waitFor { until(statuses) }
        return viewer to statuses
    }
}
