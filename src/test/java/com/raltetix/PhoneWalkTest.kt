package com.raltetix

import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import app.core.AgentListManager
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import raltetix.AndroidViewer.R
import testsupport.await
import testsupport.dataWithAliceAndOffice
import testsupport.officePc1
import testsupport.pointAtWebStandIn
import testsupport.texts
import webservice.WebServiceStub
import java.io.StringReader

/**
 * The way in from the launcher on a phone of 360 by 740 dp, by touches at the places the screens show their controls:
 * the privacy policy's Agree, the login's fields and button, the agent list's group and agent rows, Agent info, the
 * settings' language row and its dialog's Cancel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h740dp")
class PhoneWalkTest {
    private val app = RuntimeEnvironment.getApplication()
    private val web = WebServiceStub(StringReader(dataWithAliceAndOffice(officePc1() + """,{"guid":"AG-2","name":"pc-2","group":"10","status":"1","os":"Windows 10","ip":"127.0.0.1","mac":"00-11-22-33-44-02","expired":"0"}""")))

    @After
    fun stopWeb() = web.stop()

    @Test
    fun launcherToAgentInfoByTouch() {
        pointAtWebStandIn(web.start(0))
        AgentListManager.clear()
        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        launch.setClassName(app.packageName, app.packageManager.queryIntentActivities(launch, 0)[0].activityInfo.name)
        val policy = open(Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch).setup().get(), "PrivacyPolicyActivity")

        val login = touchOpens(policy.findViewById(R.id.btn_agree), "login.MainActivity")
        for ((field, text) in listOf(R.id.corpid to "acme", R.id.userid to "alice", R.id.userpasswd to "secret1")) {
            val edit = login.findViewById<TextView>(field)!!
            touch(edit)
            assertTrue("the touch did not reach " + name(edit), edit.hasFocus())
            edit.text = text
        }
        val list = touchOpens(login.findViewById(R.id.login), ".AgentListActivity")

        val office = touchOpens(rowOf(list, "Office"), ".AgentListActivity")
        assertTrue(texts(office.window.decorView).toString(), rowOf(office, "pc-2") != null)
        val pc1 = rowOf(list, "pc-1")!!
        assertTrue("the agent row's control area", touchable(pc1.findViewById<View>(R.id.layoutListDetail)!!))
        val info = touchOpens(pc1.findViewById<View>(R.id.layoutItemMain), "AgentInfoActivity")
        assertTrue(texts(info.window.decorView).toString(), "pc-1" in texts(info.window.decorView))

        // The settings' language row asks in the app's dialog, whose Cancel closes it.
        val settings = touchOpens(list.findViewById(R.id.left_button), "AboutActivity")
        touch(shown(settings.window.decorView, settings.getString(R.string.about_language))!!)
        val question = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }!!
        touch(question.findViewById<View>(R.id.reject)!!)
        assertFalse("Cancel did not close the dialog", question.isShowing)
    }

    /** The shown text view in [root] whose text is [text]. */
    private fun shown(root: View, text: String): View? = if (root is TextView && root.isShown && root.text.toString() == text) root
    else (root as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { shown(g.getChildAt(it), text) } }

    /** The agent list's row (group or agent) whose name is [name], once the list shows it. */
    private fun rowOf(list: Activity, name: String): View? = await {
        var row = shown(list.window.decorView, name)
        while (row != null && row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as? View
        row
    }

    private fun name(v: View) = if (v.id == View.NO_ID) v.javaClass.simpleName else app.resources.getResourceEntryName(v.id)

    /** [v] has a size and its middle lies in its window, where a finger reaches it. */
    private fun touchable(v: View): Boolean {
        v.requestRectangleOnScreen(android.graphics.Rect(0, 0, v.width, v.height), true)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val root = v.rootView
        return v.isShown && v.width > 0 && v.height > 0 && at[0] + v.width / 2 in 0 until root.width && at[1] + v.height / 2 in 0 until root.height
    }

    /** A finger's tap at the middle of [v], sent to its window as the screen sends it. */
    private fun touch(v: View) {
        assertTrue(name(v) + " is not where a finger reaches it: " + v.width + "x" + v.height, touchable(v))
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val x = at[0] + v.width / 2f
        val y = at[1] + v.height / 2f
        val time = SystemClock.uptimeMillis()
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        v.rootView.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0))
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    /** Touches [v] and opens the screen whose class name ends with [name] that the app starts then. */
    private fun touchOpens(v: View?, name: String): Activity {
        touch(v ?: error("no view to touch for $name"))
        return open(v.context as Activity, name)
    }

    private fun open(from: Activity, name: String): Activity {
        val intent = await { generateSequence { shadowOf(app).nextStartedActivity }.toList().firstOrNull { it.component?.className?.endsWith(name) == true } }
            ?: error("the touch opened no $name on " + from.javaClass.simpleName + ": " + texts(from.window.decorView))
        return Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    }
}
