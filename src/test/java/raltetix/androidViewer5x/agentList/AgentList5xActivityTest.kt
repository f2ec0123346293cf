package raltetix.androidViewer5x.agentList

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.ListView
import android.widget.TextView
import app.core.AppSession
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
import org.robolectric.shadows.ShadowNetworkInfo
import raltetix.AndroidViewer.R
import raltetix.androidViewer.agent.AgentInfoActivity
import raltetix.androidViewer.agentLogin.AgentLoginActivity
import webservice.WebServiceStub
import java.io.StringReader
import testsupport.STAND_IN_AES
import testsupport.awaitStartOf
import testsupport.loginOnScreen
import testsupport.loginToWebStandIn
import testsupport.tap5xRow
import testsupport.await
import testsupport.returnsBeforeTheAnswer
import org.robolectric.shadows.ShadowDialog
import raltetix.androidViewer.remoteview.AMTPowerActivity

/** The agent list screen for 5.x servers: the root's groups, a tapped group opens its own groups and agents. */
@RunWith(RobolectricTestRunner::class)
class AgentList5xActivityTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        stub = WebServiceStub(StringReader("""{"users":[{"company":"acme","id":"carol","password":"secret3","email":"carol@acme.example","userKey":"UK-CAROL","server5x":true}],
            $STAND_IN_AES,"licences":1,
            "groups":[{"id":"10","parent":"0","name":"Office"},{"id":"11","parent":"10","name":"Servers"}],
            "agents":[{"guid":"AG-1","name":"office-pc","group":"10","status":"1","os":"Windows 11","ip":"127.0.0.1","mac":"00-11","expired":"0","useAccessAuth":"1"},
                      {"guid":"AG-2","name":"build-server","group":"11","status":"1","active":"0","os":"Windows Server","ip":"127.0.0.1","mac":"00-12","expired":"0"},
                      {"guid":"AG-3","name":"old-laptop","group":"10","status":"0","os":"Windows 10","ip":"127.0.0.1","mac":"00-13","expired":"1"}]}"""))
        val port = stub.start(0)
        val context = RuntimeEnvironment.getApplication()
        // On Wi-Fi: a metered network hides the group section (NetworkUtil.isLimited).
        shadowOf(context.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        // The login MainViewModel makes before it opens this screen, and the typed login it keeps for the session.
        loginToWebStandIn(port, "carol", "secret3")
        AppSession.get().userInfo.apply { userId = "carol"; userPass = "secret3"; corpId = "acme" }
    }

    @After
    fun stop() = stub.stop()

    /** The group and agent names the screen's list pane shows, once it shows any (the load runs on an AsyncTask). */
    private fun shown(activity: Activity): Pair<List<String>, List<String>> {
        val pane = activity.findViewById<AgentListPane>(R.id.agentlistpane)!!
        val end = System.currentTimeMillis() + 10000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val lists = (0 until pane.childCount).map { pane.getChildAt(it) }.filterIsInstance<ListView>()
            val groups = lists.mapNotNull { it.adapter as? GroupAdapter }.flatMap { a -> a.groups.map { it.detail } }
            val agents = lists.mapNotNull { it.adapter as? AgentListAdapter }.flatMap { a -> a.items.map { it.agentInfo.agentName } }
            if (groups.isNotEmpty() || agents.isNotEmpty()) return groups to agents
            Thread.sleep(20)
        }
        return emptyList<String>() to emptyList()
    }

    @Test
    fun rootGroupsThenAGroupsAgents() {
        val root = Robolectric.buildActivity(AgentListActivity::class.java,
            AgentListActivity.newIntentWithHistory(RuntimeEnvironment.getApplication())).setup().get()
        assertEquals(listOf("Office") to emptyList<String>(), shown(root))

        val pane = root.findViewById<AgentListPane>(R.id.agentlistpane)!!
        val groupList = (0 until pane.childCount).map { pane.getChildAt(it) }.filterIsInstance<ListView>().first { it.adapter is GroupAdapter }
        groupList.performItemClick(null, 0, 0)
        assertTrue(root.isFinishing)
        val next: Intent = shadowOf(root).nextStartedActivity
        assertEquals("10", next.getStringExtra(AgentListActivity.EXTRA_GROUP_ID))

        val office = Robolectric.buildActivity(AgentListActivity::class.java, next).setup().get()
        val (groups, agents) = shown(office)
        assertEquals(listOf("Servers"), groups)
        assertEquals(setOf("office-pc", "old-laptop"), agents.toSet())
    }

    @Test
    fun refreshInAGroupKeepsItsTitle() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AgentListActivity::class.java)
            .putExtra(AgentListActivity.EXTRA_GROUP_ID, "10").putExtra(AgentListActivity.EXTRA_GROUP_NAME, "Office")
        val office = Robolectric.buildActivity(AgentListActivity::class.java, intent).setup().get()
        shown(office)
        office.findViewById<View>(R.id.right_button)!!.performClick()
        assertEquals(listOf("Servers"), shown(office).first)
        assertEquals("Office", office.findViewById<TextView>(R.id.common_state)!!.text.toString())
    }

    /**
     * A 5.x server's user: the login opens this list, which stays open, and Agent info opened from an agent's row
     * starts control the classic way, with the classic agent login for an agent that asks for its access id.
     */
    @Test
    fun loginOpensThisListAndAgentInfoTheClassicAgentLogin() {
        val intent = loginOnScreen("carol", "secret3")!!
        assertEquals(AgentListActivity::class.java.name, intent.component!!.className)
        val root = Robolectric.buildActivity(AgentListActivity::class.java, intent).setup().get()
        assertFalse(root.isFinishing)
        assertTrue(tap5xRow(root, "Office"))
        val office = Robolectric.buildActivity(AgentListActivity::class.java, shadowOf(root).nextStartedActivity).setup().get()
        assertTrue(tap5xRow(office, "office-pc", detail = true))
        val info = Robolectric.buildActivity(AgentInfoActivity::class.java, awaitStartOf(office, AgentInfoActivity::class.java.name)).setup().get()
        info.Click_ButtomTitle(null)
        assertNotNull(awaitStartOf(info, AgentLoginActivity::class.java.name))
    }

    /**
     * An agent without a licence: the OK of the activation its row offers does not hold the screen while the server
     * answers; the licence taken, the agent's vPro power screen opens.
     */
    @Test
    fun activationOfAnInactiveAgentOpensItsPowerScreen() {
        val intent = Intent(RuntimeEnvironment.getApplication(), AgentListActivity::class.java)
            .putExtra(AgentListActivity.EXTRA_GROUP_ID, "11").putExtra(AgentListActivity.EXTRA_GROUP_NAME, "Servers")
        val servers = Robolectric.buildActivity(AgentListActivity::class.java, intent).setup().get()
        assertTrue(tap5xRow(servers, "build-server"))
        val ok = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.accept) }!!
        assertTrue(returnsBeforeTheAnswer(stub.received) { ok.performClick() })
        assertNotNull(awaitStartOf(servers, AMTPowerActivity::class.java.name))
    }
}
