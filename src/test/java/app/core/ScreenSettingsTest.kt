package app.core

import agent.AgentStub
import org.robolectric.RuntimeEnvironment
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import unnamed.AuthManager
import unnamed.SessionCallback
import testsupport.startAgentStandInForSession
import testsupport.stopAgentStandInSession

/** The quality screen's choices and the system-information request reach the stand-in remote computer. */
@RunWith(RobolectricTestRunner::class)
class ScreenSettingsTest {
    private lateinit var agent: AgentStub
    private var port = 0
    private val events = LinkedBlockingQueue<String>()

    private val callback = object : SessionCallback {
        override fun onReady() { events.add("ready") }
        override fun onStop() {}
        override fun onTimeout(ex: CodedException?) {}
        override fun onError() {}
        override fun onExit() {}
        override fun requestPermission() = SessionManager.PermissionState.ACCEPTED
        override fun handlePayload(command: Int, type: Int, payload: ByteArray?) = true
    }

    @Before
    fun setUp() {
        AppSession.init(RuntimeEnvironment.getApplication(), true)
        agent = AgentStub()
        port = startAgentStandInForSession(agent)
    }

    @After
    fun tearDown() = stopAgentStandInSession(agent)

    private fun sent(command: Int, type: Int): ByteArray? = synchronized(agent.received) {
        agent.received.firstOrNull { it[0] == command && it[1] == type }?.get(2) as ByteArray?
    }

    private fun await(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(20)
        assertTrue(check())
    }

    @Test
    fun hxEngineAndSystemInfoRequests() {
        assertTrue(AuthManager.getInstance().connect("guid-1", "", "127.0.0.1", port.toString(), 43001, "", "alice", "0",
                arrayOf(""), arrayOf("")))
        val manager = SessionManager.create("0", callback)
        manager.start()
        assertEquals("ready", events.poll(5, TimeUnit.SECONDS))

        val settings = AppSession.getInstance().settings
        assertFalse(settings.isHxEngineOn)
        manager.setQuality(1)
        assertTrue(settings.isHxEngineOn)
        await { sent(217, 4) != null }
        val option = ByteBuffer.wrap(sent(217, 4)).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(2, option.getInt(28))   // mask: encode mode
        assertEquals(1, option.getInt(36))   // encode mode: HX on

        assertTrue(settings.hasChanged(false, ColorMode.COLOR_HIGH))
        assertFalse(settings.hasChanged(false, ColorMode.COLOR_HIGH))

        ConnectionManager2.get().requestSystemInfo()
        await { sent(221, 0) != null }
        manager.stop()
    }
}
