package testsupport

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import raltetix.AndroidViewer.R
import raltetix.androidViewer.login.MainActivity

/**
 * Logs in on the login screen (MainActivity) as [user] of acme, as a user types and taps it; the agent list screen
 * it starts (6.x or 5.x), or null after 10 s. The other screens the login starts (the tutorial, the permission request)
 * are taken off too: Robolectric hands starts back newest first, so one left would pass for a later screen's start.
 */
fun loginOnScreen(user: String, password: String): Intent? {
    val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    main.findViewById<TextView>(R.id.corpid)!!.text = "acme"
    main.findViewById<TextView>(R.id.userid)!!.text = user
    main.findViewById<TextView>(R.id.userpasswd)!!.text = password
    main.findViewById<Button>(R.id.login)!!.performClick()
    return await { generateSequence { shadowOf(main).nextStartedActivity }.toList().firstOrNull { it.component?.className?.endsWith(".AgentListActivity") == true } }
}

/**
 * Taps the 5.x list's row (a group or an agent) named [name] once the list shows it, or with [detail] the agent row's
 * detail area (Agent info); false if the list never shows it.
 */
fun tap5xRow(list: Activity, name: String, detail: Boolean = false): Boolean {
    fun lists(v: android.view.View): List<ListView> = when (v) {
        is ListView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { lists(v.getChildAt(it)) }
        else -> emptyList()
    }
    val (rows, row) = await {
        lists(list.window.decorView).filter { it.adapter != null }.firstNotNullOfOrNull { l ->
            (0 until l.adapter.count).map { l.adapter.getView(it, null, l) }.firstOrNull { name in texts(it) }?.let { l to it }
        }
    } ?: return false
    if (detail) row.findViewById<android.view.View>(R.id.detaillayout)!!.performClick()
    else rows.performItemClick(row, (0 until rows.adapter.count).first { name in texts(rows.adapter.getView(it, null, rows)) }, 0)
    return true
}
