package com.raltetix

import agent.AgentStub
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.core.AppSettings
import app.core.ServerType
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
import webservice.WebServiceStub
import java.nio.file.Path

/**
 * The app as a phone starts it: the Application named in the manifest, then the activity the launcher intent
 * (MAIN/LAUNCHER) resolves to, then each activity it starts in turn, until one stays open: the screen reached.
 * The web service and agent stand-ins run on 127.0.0.1 and the server-address setting points at them.
 * Start command (prints the screen): mvn -B -q test -Dtest=AppStartTest -Dapp.start [-Dapp.start.data=data.json]
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var web: WebServiceStub
    private lateinit var agent: AgentStub
    private val printing = System.getProperty("app.start") != null

    @Before
    fun startStandIns() {
        val data = System.getProperty("app.start.data")
        web = if (data != null) WebServiceStub.fromFile(Path.of(data))
        else WebServiceStub(WebServiceStub::class.java.getResourceAsStream("data.json")!!.reader())
        val webPort = web.start(0)
        agent = AgentStub()
        val agentPort = agent.start(0)
        // The server-address setting of the About screen, as a user of an own server sets it.
        AppSettings.get().serverType = ServerType.ServerTypeValue.SERVER
        AppSettings.get().aesKey = "stand-in-aes-key"
        AppSettings.get().aesIv = "stand-in-aes-iv!"
        AppSettings.get().updateServerCustomAddr("http://127.0.0.1:$webPort")
        say("web service stand-in on 127.0.0.1:$webPort, agent stand-in on 127.0.0.1:$agentPort")
    }

    @After
    fun stopStandIns() {
        web.stop()
        agent.stop()
    }

    @Test
    fun launcherReachesAScreen() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue("the manifest's application is " + app.javaClass.name, app is RemoteViewApp)
        val notifications = app.getSystemService(NotificationManager::class.java)!!
        assertNotNull(notifications.getNotificationChannel(RemoteViewApp.defaultChannelId))
        assertNotNull(notifications.getNotificationChannel(RemoteViewApp.highPriorityChannelId))
        say("application " + app.javaClass.name)

        val launch = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val found = app.packageManager.queryIntentActivities(launch, 0)
        assertEquals(1, found.size)
        var intent: Intent? = launch.setClassName(app.packageName, found[0].activityInfo.name)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
        var screen: Activity? = null
        val path = ArrayList<String>()
        while (intent != null && path.size < 8) {
            val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            path.add(name)
            if (!activity.isFinishing) screen = activity
            intent = shadowOf(app).nextStartedActivity
        }
        say("launcher: " + path.joinToString(" -> "))
        assertNotNull("every activity finished: " + path, screen)
        say("screen reached: " + screen!!.javaClass.name + " \"" + screen.title + "\"")
        if (printing) show(screen.window.decorView, "  ")
    }

    private fun show(view: View, indent: String) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) say(indent + view.javaClass.simpleName + ": " + view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) show(view.getChildAt(i), indent)
    }

    private fun say(line: String) {
        if (printing) println(line)
    }
}
