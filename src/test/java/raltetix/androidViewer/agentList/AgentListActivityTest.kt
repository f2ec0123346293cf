package raltetix.androidViewer.agentList

import android.os.AsyncTask
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import java.io.StringReader
import java.util.concurrent.ThreadPoolExecutor
import testsupport.ALICE_OF_ACME
import testsupport.STAND_IN_AES
import testsupport.await
import testsupport.loginToWebStandIn

/** The 6.x agent list screen: first page, the next page at the end of the list, search and refresh, against the stand-in. */
@RunWith(RobolectricTestRunner::class)
class AgentListActivityTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        // 11 agents at the root: 10 come on the first page, 1 on the second; pc-12 is in Office.
        val agents = (1..12).joinToString(",") {
            """{"guid":"AG-$it","name":"pc-$it","group":"${if (it == 12) 10 else 0}","status":"1","os":"Windows 11","ip":"127.0.0.1","mac":"00-11-22-33-44-$it","expired":"0"}"""
        }
        stub = WebServiceStub(StringReader("""{$ALICE_OF_ACME,$STAND_IN_AES,
            "groups":[{"id":"10","parent":"0","name":"Office"},{"id":"11","parent":"10","name":"Servers"}],"agents":[$agents]}"""))
        // The login MainViewModel makes before it opens this screen.
        loginToWebStandIn(stub.start(0))
    }

    @After
    fun stop() {
        // Laying a list out may have started a page load (an AsyncTask): let it end, and its result reach the screen, in
        // this test; left running, it shows its outcome while the next test is being set up, before there is an app.
        val pool = AsyncTask.THREAD_POOL_EXECUTOR as ThreadPoolExecutor
        await { Unit.takeIf { pool.activeCount == 0 && pool.queue.isEmpty() } }
        shadowOf(Looper.getMainLooper()).idle()
        stub.stop()
    }

    /** The agent (or [id]: group) names the list shows once [done] holds for them (loads run on AsyncTask threads). */
    private fun shown(list: RecyclerView, id: Int = R.id.txtAgentName, done: (List<String>) -> Boolean): List<String> {
        val end = System.currentTimeMillis() + 10000
        var names: List<String>
        do {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
            list.layout(0, 0, 1080, 20000)
            names = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(id)?.text?.toString() }
            if (done(names)) break
            Thread.sleep(20)
        } while (System.currentTimeMillis() < end)
        return names
    }

    @Test
    fun pagesSearchAndRefresh() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(AgentListActivity::class.java, AgentListActivity.createReturnIntent(app)).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.listAgents)!!

        // The first page; laying the whole list out shows its end, which loads the next page.
        assertEquals(10, shown(list) { it.size == 10 }.size)
        assertEquals((1..11).map { "pc-$it" }, shown(list) { it.size == 11 })

        // Refresh: the list is fetched again as deep as it was shown.
        val requests = stub.received.size
        activity.findViewById<View>(R.id.right_button)!!.performClick()
        // A search made while a load runs is dropped, so wait for the refresh to finish.
        val task = AgentListActivity::class.java.getDeclaredField("refreshTask").apply { isAccessible = true }
        assertEquals(11, shown(list) {
            stub.received.size > requests && (task.get(activity) as android.os.AsyncTask<*, *, *>).status == android.os.AsyncTask.Status.FINISHED
        }.size)
        assertTrue(stub.received.size > requests)

        // Search: the typed text goes to the service, only matching agents come back.
        val search = activity.findViewById<EditText>(R.id.ed_agentList_search)!!
        search.setText("pc-1")
        search.onEditorAction(EditorInfo.IME_ACTION_DONE)
        assertEquals(listOf("pc-1", "pc-10", "pc-11"), shown(list) { it.size == 3 })
        assertEquals("pc-1", stub.received.last()["searchText"])
    }

    @Test
    fun drillsIntoAGroupAndBack() {
        AgentListActivity.clearListHistory()
        val root = Robolectric.buildActivity(AgentListActivity::class.java, AgentListActivity.createReturnIntent(RuntimeEnvironment.getApplication())).setup().get()
        val rootList = root.findViewById<RecyclerView>(R.id.listAgents)!!
        assertEquals(listOf("Office"), shown(rootList, R.id.txtGroupName) { it.isNotEmpty() })

        // The group's row opens the list of that group in a new screen.
        rootList.getChildAt(1).findViewById<View>(R.id.layoutGroupItem)!!.performClick()
        val groupIntent = shadowOf(root).nextStartedActivity!!
        assertTrue(root.isFinishing)
        val office = Robolectric.buildActivity(AgentListActivity::class.java, groupIntent).setup().get()
        val officeList = office.findViewById<RecyclerView>(R.id.listAgents)!!
        assertEquals(listOf("Servers"), shown(officeList, R.id.txtGroupName) { it.isNotEmpty() })
        assertEquals(listOf("pc-12"), shown(officeList) { it.size == 1 })
        assertEquals("Office", office.titleTextView.text.toString())
        assertEquals("10", synchronized(stub.received) { stub.received.last { it["path"] == "/api/group/list" } }["agentGroupId"])

        // Back returns to the list the group was opened from.
        office.findViewById<View>(R.id.left_button)!!.performClick()
        val back = Robolectric.buildActivity(AgentListActivity::class.java, shadowOf(office).nextStartedActivity!!).setup().get()
        assertEquals(listOf("Office"), shown(back.findViewById(R.id.listAgents)!!, R.id.txtGroupName) { it.isNotEmpty() })
        assertTrue(!AgentListActivity.hasListHistory())
    }

    @Test
    fun connectionCheckSwipeShowsTheAgentsState() {
        val activity = Robolectric.buildActivity(AgentListActivity::class.java, AgentListActivity.createReturnIntent(RuntimeEnvironment.getApplication())).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.listAgents)!!
        shown(list) { "pc-1" in it }
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.txtAgentName)?.text?.toString() == "pc-1" }
        val holder = list.getChildViewHolder(row)
        // The list's copy of pc-1 has gone stale (offline); the server has it online.
        val agent = holder.javaClass.getDeclaredField("agent").apply { isAccessible = true }.get(holder) as decorder.model.AgentInfo
        agent.status = 0
        list.adapter!!.notifyDataSetChanged()
        // The row of pc-1 as now laid out (a redraw may give it another view).
        fun icon() = shown(list) { true }.let {
            val view = (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.txtAgentName)?.text?.toString() == "pc-1" }
            shadowOf(view.findViewById<android.widget.ImageView>(R.id.imgAgentIcon)!!.drawable).createdFromResId
        }
        assertEquals(R.drawable.icon_agent_off, icon())

        // A swipe to the right checks the agent with the server and redraws the row with what it answered.
        val swipe = com.raltetix.remoteview.view.AgentListView::class.java.getDeclaredField("swipeCallback").apply { isAccessible = true }
            .get(activity.findViewById(R.id.alv_agentList_list)) as androidx.recyclerview.widget.ItemTouchHelper.Callback
        swipe.onSwiped(holder, androidx.recyclerview.widget.ItemTouchHelper.RIGHT)
        // The check runs on the view's own thread, which drops the agent from its swiped list when it is done.
        val swiped = com.raltetix.remoteview.view.AgentListView::class.java.getDeclaredField("swipedAgents").apply { isAccessible = true }
            .get(activity.findViewById(R.id.alv_agentList_list)) as List<*>
        await { true.takeIf { icon() == R.drawable.icon_agent_on && synchronized(swiped) { swiped.isEmpty() } } }
        assertEquals(R.drawable.icon_agent_on, icon())
        assertEquals("AG-1", synchronized(stub.received) { stub.received.last { it["path"] == "/api/agent/check" } }["guid"])
    }
}
