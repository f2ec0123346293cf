package com.raltetix.remoteview

import android.app.AppOpsManager
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import app.core.AgentListManager
import app.core.AppConfig
import com.google.gson.JsonObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowEnvironment
import raltetix.AndroidViewer.R
import raltetix.androidViewer.agent.AgentInfoActivity
import raltetix.androidViewer.remoteview.AMTPowerActivity
import webservice.WebServiceStub
import java.io.StringReader
import testsupport.await
import testsupport.texts
import testsupport.dataWithAliceAndOffice
import testsupport.officePc1
import testsupport.openAgentInfo
import testsupport.openAgentList
import testsupport.loginToWebStandIn

/**
 * The commands the agent's info screen sends without a session, through the launcher and the viewer-wait URL to the
 * web stand-in, which carries them out on its agents: screenshot, logoff, uninstall (after its question), and
 * Wake-on-LAN for all from a remote Wake-on-LAN device; and vPro power through a gateway agent.
 */
@RunWith(RobolectricTestRunner::class)
class AgentCommandsTest {
    private lateinit var stub: WebServiceStub

    @Before
    fun start() {
        stub = WebServiceStub(StringReader(dataWithAliceAndOffice(officePc1("color" to "ff0000") + """,
                {"guid":"AG-2","name":"wol-box","group":"0","status":"1","os":"Linux","ip":"127.0.0.1","mac":"00-11-22-33-44-02","expired":"0","extend":"51"},
                {"guid":"AG-3","name":"sleeper","group":"0","status":"0","os":"Windows 10","ip":"127.0.0.1","mac":"00-11-22-33-44-03","expired":"0","usewol":"1"},
                {"guid":"AG-4","name":"vpro-pc","group":"0","status":"0","os":"Windows 11","ip":"127.0.0.1","mac":"00-11-22-33-44-04","expired":"0","extend":"1","amtId":"amt","amtPassword":"amt-pw"}""")))
        loginToWebStandIn(stub.start(0))
        AppConfig.localIp = "127.0.0.1"
    }

    @After
    fun stop() = stub.stop()

    /** The agent's info screen opened from its row in the list, once its refresh has shown the button. */
    private fun info(name: String, button: Int): AgentInfoActivity {
        val activity = openAgentInfo(openAgentList(), name)
        await { activity.findViewById<View>(button)!!.takeIf { it.visibility == View.VISIBLE && it.isEnabled } }
        return activity
    }

    /** The agents' states as the stand-in now lists them. */
    private fun statuses(): Map<String, Int> {
        AgentListManager.clear()
        return AgentListManager.create("", "").agents.associate { it.guid to it.status }
    }

    /** The text of the dialog now showing, once there is one with [text] in it. */
    private fun dialogWith(text: String) = await {
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<TextView>(R.id.tvcontent)?.text?.contains(text) == true }
    }

    @Test
    fun screenshotIsSavedAndShown() {
        // The user has let the app manage the device's files (all-files access).
        val app = RuntimeEnvironment.getApplication()
        val uid = app.applicationInfo.uid
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.packageManager).setPackagesForUid(uid, app.packageName)
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        val activity = info("pc-1", R.id.btnScreenShot)
        activity.findViewById<View>(R.id.btnScreenShot)!!.performClick()
        val shown = await { shadowOf(activity).nextStartedActivity?.takeIf { it.action == Intent.ACTION_VIEW } }
        assertEquals("image/jpeg", shown!!.type)
        val saved = activity.contentResolver.openInputStream(shown.data!!)!!.use { it.readBytes() }
        // A JPEG: it starts with the start-of-image marker.
        assertEquals(listOf(0xFF, 0xD8), saved.take(2).map { it.toInt() and 0xFF })
    }

    @Test
    fun logoffTakesTheAgentOffline() {
        val activity = info("pc-1", R.id.btnAgentLogoff)
        activity.findViewById<View>(R.id.btnAgentLogoff)!!.performClick()
        await { synchronized(stub.received) { stub.received.firstOrNull { it["path"].equals(WebServiceStub.AGENT_CALL, true) } } }
        assertEquals(0, statuses()["AG-1"])
        // The command has run: its loading ends.
        assertNotNull(await { true.takeIf { !activity.isProgressShowing } })
    }

    @Test
    fun uninstallAsksThenRemovesTheAgent() {
        val activity = info("pc-1", R.id.btnAgentDelete)
        activity.findViewById<View>(R.id.btnAgentDelete)!!.performClick()
        val question = dialogWith(activity.getString(R.string.computer_uninstall_msg))
        assertNotNull(question)
        question!!.findViewById<View>(R.id.accept)!!.performClick()
        // Once the agent is gone, the screen goes back to the list, reloaded.
        val list = await { shadowOf(activity).nextStartedActivity?.takeIf { it.getBooleanExtra("RELOAD", false) } }
        assertNotNull(list)
        assertEquals(setOf("AG-2", "AG-3", "AG-4"), statuses().keys)
    }

    @Test
    fun wakeOnLanAllWakesEveryAgentThatUsesIt() {
        val activity = info("wol-box", R.id.bottom_title_layout)
        activity.findViewById<View>(R.id.bottom_title_layout)!!.performClick()
        assertNotNull(dialogWith(activity.getString(R.string.msg_all_wol_guide)))
        val call = synchronized(stub.received) { stub.received.first { it["path"].equals(WebServiceStub.AGENT_CALL, true) } }
        assertEquals("RWAKEONLANALL", call["work"])
        assertEquals(1, statuses()["AG-3"])
    }

    @Test
    fun vProPowerOnThroughAGatewayAfterAWrongPassword() {
        val info = info("vpro-pc", R.id.btnVProPower)
        info.findViewById<View>(R.id.btnVProPower)!!.performClick()
        val intent = await { shadowOf(info).nextStartedActivity }!!
        assertEquals(AMTPowerActivity::class.java.name, intent.component!!.className)
        val power = Robolectric.buildActivity(AMTPowerActivity::class.java, intent).setup().get()
        // The online agents other than this one are its gateways; the first is chosen.
        val rows = power.findViewById<ListView>(R.id.vpro_power_list)!!
        await { rows.adapter?.takeIf { it.count > 0 } }
        power.findViewById<EditText>(R.id.atmpower_id)!!.setText("amt")
        // A wrong AMT password: the service's own words.
        power.findViewById<EditText>(R.id.atmpower_pw)!!.setText("wrong")
        rows.adapter.getView(0, null, rows).performClick()
        assertNotNull(dialogWith("Wrong AMT login id or password."))
        power.findViewById<EditText>(R.id.atmpower_pw)!!.setText("amt-pw")
        // The one row of a powered-off agent: power on.
        rows.adapter.getView(0, null, rows).performClick()
        await { power.takeIf { it.isFinishing } }
        assertEquals(Activity.RESULT_OK, shadowOf(power).resultCode)
        val call = synchronized(stub.received) { stub.received.first { it["path"] == "/services/api/vpro/power_on" } }
        assertEquals("AG-1", call["userKey"])
        assertEquals(1, statuses()["AG-4"])
    }

    /** The second gateway is chosen, then goes offline while the user is away: back on the screen, the one left is chosen. */
    @Test
    fun vProGatewayChoiceOutlivesAGatewayGoingOffline() {
        val info = info("vpro-pc", R.id.btnVProPower)
        info.findViewById<View>(R.id.btnVProPower)!!.performClick()
        val power = Robolectric.buildActivity(AMTPowerActivity::class.java, await { shadowOf(info).nextStartedActivity }!!).setup()
        val gateway = power.get().findViewById<ListView>(R.id.vpro_gateway)!!
        fun chosen() = texts(gateway.adapter.getView(0, null, gateway))
        await { gateway.adapter?.takeIf { it.count > 0 } }
        gateway.adapter.getView(0, null, gateway).performClick()
        val choices = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<ListView>(R.id.popup_list)?.takeIf { it.adapter?.count == 2 } }!!
        shadowOf(choices).performItemClick(1)
        assertTrue(chosen().toString(), "wol-box" in chosen())
        (WebServiceStub::class.java.getDeclaredMethod("agent", String::class.java).apply { isAccessible = true }
            .invoke(stub, "AG-2") as JsonObject).addProperty("status", "0")
        power.pause().resume()
        assertTrue(chosen().toString(), await { chosen().takeIf { "pc-1" in it } } != null)
    }
}
