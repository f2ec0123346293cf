package raltetix.androidViewer.agentList

import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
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
import testsupport.loginToWebStandIn
import webservice.WebServiceStub
import java.io.StringReader

/** Start control from the 6.x list on agents the server marks expired, inactive or without control permission. */
@RunWith(RobolectricTestRunner::class)
class AgentListRefusalTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        val common = """"group":"10","status":"1","os":"Windows 11","ip":"127.0.0.1","mac":"00-11-22-33-44-01""""
        stub = WebServiceStub(StringReader("""{"users":[{"company":"acme","id":"alice","password":"secret1","email":"alice@acme.example","userKey":"UK-ALICE"}],
            "aes":{"key":"stand-in-aes-key","iv":"stand-in-aes-iv!"},"groups":[{"id":"10","parent":"0","name":"Office"}],
            "agents":[{"guid":"AG-1","name":"expired-pc",$common,"expired":"1"},
                      {"guid":"AG-2","name":"inactive-pc",$common,"expired":"0","active":"0"},
                      {"guid":"AG-3","name":"locked-pc",$common,"expired":"0","pflags":"6"}]}"""))
        loginToWebStandIn(stub.start(0))
        AgentListActivity.clearListHistory()
    }

    @After
    fun stop() = stub.stop()

    private fun <T> await(check: () -> T?): T? {
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            check()?.let { return it }
            Thread.sleep(50)
        }
        return null
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** Taps the agent's control area and gives the texts of the dialog it brings up. */
    private fun tap(list: RecyclerView, name: String): List<String> {
        val before = ShadowDialog.getLatestDialog()
        val row = await {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 1920)
            (0 until list.childCount).map { list.getChildAt(it) }.firstOrNull { it.findViewById<TextView>(R.id.txtAgentName)?.text?.toString() == name }
        }!!
        row.findViewById<View>(R.id.layoutListDetail)!!.performClick()
        val dialog: Dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it !== before && it.isShowing } }!!
        val shown = texts(dialog.window!!.decorView)
        dialog.dismiss()
        return shown
    }

    @Test
    fun refusedAgentsShowTheirMessageInsteadOfConnecting() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AgentListActivity::class.java, AgentListActivity.createReturnIntent(app)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.listAgents)!!

        assertTrue(tap(list, "expired-pc").any { it.contains(app.getString(R.string.weberr_agent_expired)) })
        assertTrue(tap(list, "inactive-pc").contains(app.getString(R.string.computer_active_msg)))
        assertTrue(tap(list, "locked-pc").any { it.contains(app.getString(R.string.cmderr_invalid_permission)) })

        // None of them went on to the session: no authentication was asked, no screen opened.
        assertEquals(emptyList<String>(), synchronized(stub.received) { stub.received.mapNotNull { it["path"] }.filter { it.startsWith("/viewers/") } })
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
