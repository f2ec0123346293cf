package raltetix.androidViewer.agent

import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import app.core.AgentListManager
import app.core.AppConfig
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import raltetix.AndroidViewer.R
import webservice.WebServiceStub
import java.nio.ByteBuffer
import java.nio.ByteOrder
import testsupport.loginWithOfficePc1

/**
 * The agent's info screen, opened from the list by guid: it shows the agent, and its Wake-on-LAN button (a powered-off
 * managed PC) sends command 5025 with the agent's MAC and IP through the viewer-wait URL.
 */
@RunWith(RobolectricTestRunner::class)
class AgentInfoWakeOnLanTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        stub = loginWithOfficePc1("iswol" to "1", "usewol" to "1")
        AppConfig.localIp = "127.0.0.1"
        AgentListManager.create("", "")
    }

    @After
    fun stop() = stub.stop()

    /** Runs the main looper until [done] holds or 10 s have passed. */
    private fun idleUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
    }

    @Test
    fun wakeOnLanIsSentForTheShownAgent() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AgentInfoActivity::class.java)
            .putExtra("agentguid", "AG-1").putExtra("groupname", "Office").putExtra("PARENT_POSITION", 0)
        val activity = Robolectric.buildActivity(AgentInfoActivity::class.java, intent).setup().get()
        val wol = activity.findViewById<View>(R.id.btnWolSystemOn)!!
        // The refresh checks the agent in the background, then redraws the menus.
        idleUntil { wol.visibility == View.VISIBLE && wol.isEnabled }
        assertEquals("pc-1", activity.findViewById<TextView>(R.id.tvcomputername)!!.text.toString())
        assertEquals(View.VISIBLE, wol.visibility)

        wol.performClick()
        var received: Map<String, String>? = null
        // The stand-in's request list fills from its own threads: read it under its lock.
        idleUntil {
            received = synchronized(stub.received) { stub.received.firstOrNull { it["path"].equals(WebServiceStub.AGENT_CALL, true) } }
            received != null
        }
        val call = received!!
        assertEquals("AG-1", call["GUID"])
        assertEquals("RWAKEONLAN", call["work"])
        // [5025][MAC][IP][4000], each number 4 bytes little-endian, each string after its length.
        val data = ByteBuffer.wrap(Base64.decode(call["cmddata"]!!.trimEnd(0.toChar()), Base64.DEFAULT)).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(5025, data.int)
        val strings = List(2) { ByteArray(data.int).also { data.get(it) }.toString(Charsets.UTF_8) }
        assertEquals(listOf("00-11-22-33-44-01", "127.0.0.1"), strings)
        assertEquals(4000, data.int)
    }
}
