package testsupport

import agent.AgentStub
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.AgentHolder
import app.core.AgentListManager
import app.core.AgentService
import app.core.AgentSession
import app.core.AppSession
import app.core.AppSettings
import app.core.ServerType
import decorder.model.AgentInfo
import kotlinx.coroutines.runBlocking
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import raltetix.AndroidViewer.R
import raltetix.androidViewer.agent.AgentInfoActivity
import raltetix.androidViewer.agentList.AgentListActivity
import unnamed.AppState
import webservice.WebServiceStub
import java.io.StringReader
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The web service stand-in's user alice of acme (password secret1), as the data's "users" field. */
const val ALICE_OF_ACME = """"users":[{"company":"acme","id":"alice","password":"secret1","email":"alice@acme.example","userKey":"UK-ALICE"}]"""

/** The stand-in's AES settings (those [pointAtWebStandIn] gives the app), as the data's "aes" field. */
const val STAND_IN_AES = """"aes":{"key":"stand-in-aes-key","iv":"stand-in-aes-iv!"}"""

/** The group Office (id 10) at the top of the tree, as the data's "groups" field. */
const val OFFICE_GROUP = """"groups":[{"id":"10","parent":"0","name":"Office"}]"""

/** The web service stand-in's data: alice of acme, the stand-in's AES settings, the group Office and [agents] (JSON objects). */
fun dataWithAliceAndOffice(agents: String) = """{$ALICE_OF_ACME,$STAND_IN_AES,$OFFICE_GROUP,"agents":[$agents]}"""

/** The agent pc-1 (AG-1) at the root, beside Office: online, Windows 11, on 127.0.0.1, not expired; [more] adds fields to it. */
fun officePc1(vararg more: Pair<String, String>) =
    """{"guid":"AG-1","name":"pc-1","group":"0","status":"1","os":"Windows 11","ip":"127.0.0.1","mac":"00-11-22-33-44-01","expired":"0"""" +
        more.joinToString("") { (name, value) -> ""","$name":"$value"""" } + "}"

/**
 * Points the app's server setting at the web service stand-in on [port] (with the stand-in's AES settings) and starts
 * a fresh session, without logging in.
 */
fun pointAtWebStandIn(port: Int) {
    val context = RuntimeEnvironment.getApplication()
    AppSettings.init(context, false)
    AppSettings.get().aesKey = "stand-in-aes-key"
    AppSettings.get().aesIv = "stand-in-aes-iv!"
    AppSettings.get().serverType = ServerType.ServerTypeValue.SERVER
    AppSettings.get().updateServerCustomAddr("http://127.0.0.1:$port")
    AppSession.init(context, true)
}

/** Logs in as [user] of acme the way the login screen's view model does (the app-info request in AES mode). */
fun loginAs(user: String, password: String): Boolean = runBlocking {
    AgentService.setDebugMode(true)
    suspendCoroutineUninterceptedOrReturn<Boolean> {
        AgentService.registerAgentDefault(user, password, "3", "acme", false, "test-device", "device-id", "N", true, "fp", it)
    }
}

/**
 * Points the app at the web service stand-in on [port] (see [pointAtWebStandIn]), starts a fresh agent-list cache,
 * and logs in as [user] of acme (alice by default).
 */
fun loginToWebStandIn(port: Int, user: String = "alice", password: String = "secret1") {
    pointAtWebStandIn(port)
    AgentListManager.clear()
    loginAs(user, password)
}

/** Starts the web service stand-in with pc-1 ([officePc1] with [more]) and logs in to it as alice (see [loginToWebStandIn]). */
fun loginWithOfficePc1(vararg more: Pair<String, String>): WebServiceStub =
    WebServiceStub(StringReader(dataWithAliceAndOffice(officePc1(*more)))).also { loginToWebStandIn(it.start(0)) }

/**
 * Runs the main looper until [check] gives a value (the app's work runs on other threads), or [timeoutMs] pass;
 * null then.
 */
fun <T> await(timeoutMs: Long = 10_000, check: () -> T?): T? {
    val deadline = System.currentTimeMillis() + timeoutMs
    while (System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        check()?.let { return it }
        Thread.sleep(50)
    }
    return null
}

/** Runs the main looper until [activity] starts another screen (the launcher works on its own thread), or 5 s pass. */
fun awaitStart(activity: Activity): Intent? = await(5_000) { shadowOf(activity).nextStartedActivity }

/**
 * Runs the main looper until [activity] starts the screen [name] (other starts the app made meanwhile, such as the
 * tutorial the login opens, are passed over), or 5 s pass.
 */
fun awaitStartOf(activity: Activity, name: String): Intent? =
    await(5_000) { generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component?.className == name } }

/** Opens the 6.x agent list screen as the login does. */
fun openAgentList(): AgentListActivity =
    Robolectric.buildActivity(AgentListActivity::class.java, AgentListActivity.createReturnIntent(RuntimeEnvironment.getApplication())).setup().get()

/** The agent list's row for the agent named [name], once the list's load (an AsyncTask) has filled it; null after 10 s. */
fun awaitAgentRow(list: Activity, name: String): View? {
    val rows = list.findViewById<RecyclerView>(R.id.listAgents)!!
    return await {
        // Laid out as on a tall screen, so that every row of the list is there.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 20000)
        (0 until rows.childCount).map { rows.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.txtAgentName)?.text?.toString() == name }
    }
}

/** Taps the control area of the agent's row in the list (start control), once the row is shown. */
fun tapControl(list: Activity, name: String) {
    awaitAgentRow(list, name)!!.findViewById<View>(R.id.layoutListDetail)!!.performClick()
}

/** Taps the main area of the agent's row in the list (its details), and opens the Agent info the list starts for it. */
fun openAgentInfo(list: Activity, name: String): AgentInfoActivity {
    awaitAgentRow(list, name)!!.findViewById<View>(R.id.layoutItemMain)!!.performClick()
    return Robolectric.buildActivity(AgentInfoActivity::class.java, awaitStart(list) ?: error("no Agent info: " + texts(list.window.decorView)))
        .setup().get()
}

/** The texts of [view] and of the text views inside it, in layout order. */
fun texts(view: View): List<String> = when (view) {
    is TextView -> listOf(view.text.toString())
    is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}

/**
 * The agent list's first agent, made the session's agent as the launcher does, asking for its access login
 * (useaccessauth 1) and, if given, by [accessAuthType].
 */
fun firstAgentAskingForAccessLogin(accessAuthType: String? = null): AgentInfo {
    val agent = AgentListManager.create("", "").agents.first().apply {
        useAccessAuth = "1"
        if (accessAuthType != null) this.accessAuthType = accessAuthType
    }
    AppSession.get().setAgentInfo(agent)
    return agent
}

/** Makes the remote computer stand-in on [port] of 127.0.0.1 the session's agent, as the launcher does. */
fun pointSessionAtAgentStandIn(port: Int) {
    AgentHolder.getInstance().session = AgentSession().apply {
        remoteIp = "127.0.0.1"
        remotePort = port.toString()
    }
}

/** Starts [agent] (the remote computer stand-in) on a free port and makes it the session's agent, with no connection open yet; its port. */
fun startAgentStandInForSession(agent: AgentStub): Int {
    val port = agent.start(0)
    pointSessionAtAgentStandIn(port)
    AppState.getInstance().connection = null
    return port
}

/** Closes the session's connection, if one is open, forgets it, and stops [agent]. */
fun stopAgentStandInSession(agent: AgentStub) {
    AppState.getInstance().connection?.close()
    AppState.getInstance().connection = null
    agent.stop()
}

/**
 * Runs [action] while another thread holds [lock] (a stand-in's, which it takes before it answers) for up to 5 s; true
 * if [action] returned while the lock was still held, that is, without waiting for the stand-in's answer.
 */
fun returnsBeforeTheAnswer(lock: Any, action: () -> Unit): Boolean {
    val held = CountDownLatch(1)
    val release = CountDownLatch(1)
    val holder = thread { synchronized(lock) { held.countDown(); release.await(5, TimeUnit.SECONDS) } }
    held.await()
    action()
    val early = holder.isAlive
    release.countDown()
    holder.join()
    return early
}
