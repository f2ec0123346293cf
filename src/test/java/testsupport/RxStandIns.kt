package testsupport

import agent.RelayStub
import agent.RxAgentStub
import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.core.AgentListManager
import app.core.AppSession
import app.core.CodedException
import app.core.MainViewCallbacks
import app.core.RemoteManager
import app.core.RemoteManager.SessionStatus
import com.raltetix.remoteview.RemoteCommandType
import com.raltetix.rx.RXRemoteLauncher
import com.raltetix.rx.remote.ViewerForMobileActivity
import com.raltetix.rx.remote.ViewerForPcActivity
import com.raltetix.rx.remote.service.RemoteBackgroundService
import decorder.model.AgentInfo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import webservice.WebServiceStub
import java.io.Reader
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

/**
 * The RX session's stand-ins on 127.0.0.1 (web service with [data], by default data.json; relay; the agent [guid] in its room RM-<guid>) and
 * the way the agent list opens the PC viewer for that agent: RXRemoteLauncher, then ViewerForPcActivity from the intent
 * it asks for.
 */
class RxStandIns(private val guid: String = "AG-1", data: Reader = WebServiceStub::class.java.getResourceAsStream("data.json")!!.reader()) {
    val web = WebServiceStub(data)
    val relay = RelayStub()
    val agent: RxAgentStub
    /** Every status the session's RemoteManager announced, from before the viewer started. */
    val statuses = CopyOnWriteArrayList<SessionStatus>()
    lateinit var remoteManager: RemoteManager
    lateinit var viewer: ViewerForPcActivity
    /** The last opened viewer's controller, to end it as the system does once it finished. */
    lateinit var viewerController: ActivityController<*>

    init {
        val port = web.start(0)
        web.relayPort = relay.start(0)
        agent = RxAgentStub(relay, "RM-$guid", guid).apply { start() }
        loginToWebStandIn(port)
    }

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

    /**
     * Starts the launcher for the stand-in agent and opens the viewer it asks for; waits until [until] (by default:
     * the first frame is drawn and the control room is open, so input goes out), and fails if it does not come.
     */
    fun openViewer(until: () -> Boolean = ::controlReady): ViewerForPcActivity =
        openViewer(ViewerForPcActivity::class.java, until).also { viewer = it }

    /** What the agent got in its protocol room so far, read under the list's lock (its thread adds to it). */
    fun agentGot(): List<String> = synchronized(agent.received) { agent.received.toList() }

    fun controlReady() = SessionStatus.Released in statuses && remoteManager.isChannelOpen("RM-${guid}_Control")

    /** As openViewer, for the viewer of the given type (the launcher picks the PC or the mobile one). */
    fun <A : Activity> openViewer(type: Class<A>, until: () -> Boolean = ::controlReady): A {
        AgentListManager.create("", "")
        val pc = AgentListManager.findAgent(guid)!!
        AppSession.getInstance().agentInfo = pc // as the agent list does before it starts a launcher
        val delegate = Delegate(Robolectric.buildActivity(AppCompatActivity::class.java).get())
        RXRemoteLauncher.create(pc, RemoteCommandType.RemoteControl, delegate)
        val intent = delegate.started.poll(10, TimeUnit.SECONDS)
        assertEquals("errors: " + delegate.errors, type.name, intent?.component?.className)
        return openViewer(type, intent!!, until)
    }

    /** Opens the viewer [intent] asks for (the launcher's, or the agent list's), as the system does, and waits until [until]. */
    fun <A : Activity> openViewer(type: Class<A>, intent: Intent, until: () -> Boolean = ::controlReady): A {
        // The system's part in binding the screen to its background service: the service's binder.
        val service = Robolectric.buildService(RemoteBackgroundService::class.java).create().get()
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
            ComponentName(service, RemoteBackgroundService::class.java), service.onBind(null))
        remoteManager = service.remoteManager
        remoteManager.addSessionListener(object : RemoteManager.SessionListener {
            override fun onStatusChanged(status: SessionStatus) { statuses.add(status) }
        })
        val viewer = Robolectric.buildActivity(type, intent).setup().also { viewerController = it }.get()
        if (viewer is ViewerForPcActivity) this.viewer = viewer
        // The system's part in showing the canvas: once laid out, its surface comes, of the view's size.
        shadowOf(Looper.getMainLooper()).idle()
        (if (viewer is ViewerForPcActivity) viewer.canvas else (viewer as ViewerForMobileActivity).canvas).canvas.apply { surfaceChanged(holder, 0, width, height) }
        val ready = waitFor(until)
        assertTrue("statuses: $statuses, the agent got: ${agentGot()}", ready)
        return viewer
    }

    /** Idles the main looper until [done] or 15 seconds; returns whether it came true. */
    fun waitFor(done: () -> Boolean): Boolean = await(15_000) { done().takeIf { it } } ?: done()
}
