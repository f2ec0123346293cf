package app.core

import agent.AgentStub
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AppState
import unnamed.AuthManager
import unnamed.SessionCallback
import testsupport.startAgentStandInForSession
import testsupport.stopAgentStandInSession

/** The classic session engine against the stand-in remote computer on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class ClassicSessionTest {
    private lateinit var agent: AgentStub
    private var port = 0
    private val callback = Recorder()

    class Recorder : SessionCallback {
        val events = LinkedBlockingQueue<String>()
        val messages = LinkedBlockingQueue<Pair<Int, Int>>()
        override fun onReady() { events.add("ready") }
        override fun onStop() { events.add("stop") }
        override fun onTimeout(ex: CodedException?) { events.add("timeout") }
        override fun onError() { events.add("error") }
        override fun onExit() { events.add("exit") }
        override fun requestPermission() = SessionManager.PermissionState.ACCEPTED
        override fun handlePayload(command: Int, type: Int, payload: ByteArray?): Boolean {
            messages.add(command to type)
            return true
        }
    }

    @Before
    fun setUp() {
        agent = AgentStub()
        port = startAgentStandInForSession(agent)
    }

    @After
    fun tearDown() = stopAgentStandInSession(agent)

    private fun connect(): SessionManager {
        val message = arrayOf("")
        val error = arrayOf("")
        assertTrue(AuthManager.getInstance().connect("guid-1", "", "127.0.0.1", port.toString(), 43001, "", "alice", "0", message, error))
        return SessionManager.create("0", callback)
    }

    private fun awaitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(check())
    }

    private fun received(command: Int, type: Int) = synchronized(agent.received) {
        agent.received.any { it[0] == command && it[1] == type }
    }

    @Test
    fun sessionRoundTrips() {
        val manager = connect()
        manager.start()
        assertEquals(200 to 0, callback.messages.poll(5, TimeUnit.SECONDS))
        assertEquals("ready", callback.events.poll(5, TimeUnit.SECONDS))

        val channel = AppState.getInstance().connection
        channel.send(205, 0)
        awaitUntil { callback.messages.contains(205 to 1) && callback.messages.contains(205 to 2) }
        channel.send(205, 2, byteArrayOf(2, 0, 0, 0), 4)
        awaitUntil { received(205, 2) }

        ConnectionManager2.get().sendKey(65293, true)
        ConnectionManager2.get().sendMouseDown(10, 20, false)
        ConnectionManager2.get().sendText(0, "hi")
        awaitUntil { received(216, 1) && received(216, 2) && received(215, 7) }

        channel.send(223, 1)
        awaitUntil { callback.messages.contains(223 to 1) }
        manager.requestUpdate()
        // One frame follows the monitor switch, one the update.
        awaitUntil { callback.messages.count { it == 210 to 1 } == 2 }

        manager.stop()
        assertEquals("stop", callback.events.poll(5, TimeUnit.SECONDS))
        awaitUntil { received(200, 8) }
    }

    @Test
    fun lostConnectionReportsErrorAndReconnects() {
        val manager = connect()
        manager.start()
        assertEquals("ready", callback.events.poll(5, TimeUnit.SECONDS))
        agent.dropSessions()
        assertEquals("error", callback.events.poll(5, TimeUnit.SECONDS))

        manager.connect(false, "guid-1")
        assertEquals("ready", callback.events.poll(5, TimeUnit.SECONDS))
        manager.stop()
    }
}
