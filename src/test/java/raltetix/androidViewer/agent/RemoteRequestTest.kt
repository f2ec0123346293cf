package raltetix.androidViewer.agent

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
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
import testsupport.loginToWebStandIn
import webservice.WebServiceStub
import java.io.StringReader
import testsupport.OFFICE_GROUP
import testsupport.STAND_IN_AES
import testsupport.await
import testsupport.officePc1
import testsupport.texts

/** Managed mode: a control request sent to an approver found by search, and the agent's past requests. */
@RunWith(RobolectricTestRunner::class)
class RemoteRequestTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        stub = WebServiceStub(StringReader("""{"users":[
              {"company":"acme","id":"alice","password":"secret1","email":"alice@acme.example","userKey":"UK-ALICE","managed":true},
              {"company":"acme","id":"bob","name":"Bob Lee","department":"IT","password":"secret2","email":"bob@acme.example","userKey":"UK-BOB"}],
            $STAND_IN_AES,$OFFICE_GROUP,"agents":[${officePc1()}],
            "requests":[{"agent":"AG-1","group":"10","startTime":1700000000000,"endTime":1700003600000,"approveTime":1699990000000,
                         "approver":"Bob Lee","applicant":"alice","purpose":"Patch%20day","status":"ACCEPT"}]}"""))
        loginToWebStandIn(stub.start(0))
    }

    @After
    fun stop() = stub.stop()

    @Test
    fun requestFormSendsARequestToAnApproverFoundBySearch() {
        val app = RuntimeEnvironment.getApplication()
        val form = Robolectric.buildActivity(RemoteRequestFormActivity::class.java, Intent(app, RemoteRequestFormActivity::class.java)
            .putExtra("extra_target_agent_ids", arrayOf("AG-1")).putExtra("extra_target_agent_names", arrayOf("pc-1"))).setup().get()

        // Choosing approvers opens the approver search; "bob" finds Bob Lee, who is picked.
        form.findViewById<View>(R.id.v_tv_remoteRequestForm_approverClick)!!.performClick()
        val selectIntent = shadowOf(form).nextStartedActivityForResult!!
        val select = Robolectric.buildActivity(SelectApproverActivity::class.java, selectIntent.intent).setup().get()
        select.findViewById<EditText>(R.id.etSearchText)!!.setText("bob")
        select.findViewById<View>(R.id.btnSearch)!!.performClick()
        val found = select.findViewById<RecyclerView>(R.id.listSearch)!!
        fun lastSearch() = synchronized(stub.received) { stub.received.lastOrNull { it["path"] == "/api/applyform/approvers" } }?.get("searchName")
        // The screen's first list (no search) shows Bob Lee too: the row is taken once the search went out.
        val row = await {
            found.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            found.layout(0, 0, 1080, 1920)
            found.getChildAt(0)?.takeIf { "Bob Lee" in texts(it) && lastSearch() == "bob" }
        }!!
        assertEquals("bob", lastSearch())
        row.performClick()
        select.findViewById<View>(R.id.left_button)!!.performClick()
        assertTrue(select.isFinishing)
        shadowOf(form).receiveResult(selectIntent.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Bob Lee", form.findViewById<TextView>(R.id.tv_remoteRequestForm_approver)!!.text.toString())

        // With a purpose, the title bar's request button sends the form.
        form.findViewById<EditText>(R.id.ed_remoteRequestForm_purpose)!!.setText("Patch day")
        val titleBar = form.findViewById<View>(R.id.left_button)!!.rootView as ViewGroup
        fun find(v: View): View? = if (v is TextView && v.text.toString() == form.getString(R.string.label_request)) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        (find(titleBar) ?: error(texts(titleBar).toString())).performClick()
        val sent = await { synchronized(stub.received) { stub.received.firstOrNull { it["path"] == "/api/applyform/write" } } }
            ?: error("" + org.robolectric.shadows.ShadowToast.getTextOfLatestToast() + " / " + org.robolectric.shadows.ShadowDialog.getLatestDialog()?.let { texts(it.window!!.decorView) })
        assertTrue(sent["approverIds"]!!.contains("UK-BOB"))
        assertTrue(sent["targetAgentIds"]!!.contains("AG-1"))
        assertEquals("Patch day", sent["purpose"])
        assertEquals(true, await { form.isFinishing.takeIf { it } })
    }

    /** Emptying the search field brings back the screen's first list (the search with no name) without a search. */
    @Test
    fun emptiedSearchFieldShowsTheFirstListAgain() {
        val app = RuntimeEnvironment.getApplication()
        val select = Robolectric.buildActivity(SelectApproverActivity::class.java, Intent(app, SelectApproverActivity::class.java)).setup().get()
        val list = select.findViewById<RecyclerView>(R.id.listSearch)!!
        await { list.adapter!!.itemCount.takeIf { it == 1 } }
        val search = select.findViewById<EditText>(R.id.etSearchText)!!
        search.setText("nobody")
        select.findViewById<View>(R.id.btnSearch)!!.performClick()
        await { select.findViewById<View>(R.id.layoutSearchNoResult)!!.takeIf { it.visibility == View.VISIBLE } }
        search.setText("")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(1, list.adapter!!.itemCount)
    }

    @Test
    fun historyListsTheAgentsPastRequests() {
        val app = RuntimeEnvironment.getApplication()
        val history = Robolectric.buildActivity(RemoteRequestHistoryActivity::class.java, Intent(app, RemoteRequestHistoryActivity::class.java)
            .putExtra("extra_agent_id", "AG-1").putExtra("extra_group_id", "10")).setup().get()
        val rows = history.findViewById<LinearLayout>(R.id.layoutRequestHistory)!!
        await { rows.getChildAt(0) }
        assertEquals(1, rows.childCount)
        val shown = texts(rows.getChildAt(0))
        assertTrue(shown.toString(), shown.containsAll(listOf("Bob Lee", "alice", "Patch day", app.getString(R.string.label_accept))))
    }
}
