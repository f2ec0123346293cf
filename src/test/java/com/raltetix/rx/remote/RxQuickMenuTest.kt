package com.raltetix.rx.remote

import android.app.AppOpsManager
import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.provider.Settings
import android.content.pm.ActivityInfo
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import android.widget.ListView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.core.QualitySettingBindingBase
import app.core.QuickMenu
import app.core.RemoteOptionStore
import com.google.gson.JsonParser
import com.raltetix.rx.remote.view.resolution.ResolutionSettingActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import raltetix.AndroidViewer.R
import raltetix.androidViewer.remoteview.MonitorSelectActivity
import testsupport.RxStandIns
import webservice.WebServiceStub
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/** The RX viewer's quick menus on its bar (screen, navigation, settings), tapped as a user does, against the stand-in agent. */
@RunWith(RobolectricTestRunner::class)
class RxQuickMenuTest {
    private val rx = RxStandIns()

    @After
    fun stop() = rx.stop()

    private fun got(key: String) = synchronized(rx.agent.received) { rx.agent.received.count { it == key } }

    /** Taps the item [label] of the bar's menu that holds it, opening that menu first. */
    private fun tap(viewer: ViewerForPcActivity, label: Int) {
        val text = viewer.getString(label)
        val menu = viewer.arrowBar.children.filterIsInstance<QuickMenu>().first { m -> m.children.any { (it as? TextView)?.text == text } }
        if (menu.visibility != View.VISIBLE) viewer.arrowBar.getChildAt(viewer.arrowBar.indexOfChild(menu) - 1).performClick()
        menu.children.first { (it as? TextView)?.text == text }.performClick()
    }

    private fun lastMessage(key: String) = synchronized(rx.agent.received) {
        rx.agent.messages[rx.agent.received.lastIndexOf(key)].getAsJsonObject("message").toString()
    }

    /** Three monitors: the picker lists them, the chosen one is selected on the agent; monitor lock on and off. */
    @Test
    fun monitorSwitchAndLock() {
        rx.agent.monitorCount = 3
        val viewer = rx.openViewer()
        tap(viewer, R.string.menu_screen_monitor_switch)
        val asked = shadowOf(viewer).nextStartedActivityForResult
        assertEquals(MonitorSelectActivity::class.java.name, asked.intent.component!!.className)
        val picker = Robolectric.buildActivity(MonitorSelectActivity::class.java, asked.intent).setup().get()
        val list = picker.findViewById<ListView>(R.id.monitor_list)!!
        assertEquals(3, list.adapter.count)
        list.performItemClick(null, 2, 2)
        shadowOf(viewer).receiveResult(asked.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        assertTrue(rx.waitFor { viewer.remoteViewModel.monitorData.value?.index == 2 })
        assertEquals("{\"monitor\":{\"selected\":2}}", lastMessage("4/4/1"))

        // Monitor lock: the agent answers with its lock state, which the view model holds.
        tap(viewer, R.string.menu_screen_monitor_lock)
        assertTrue(rx.waitFor { viewer.remoteViewModel.controlEnabledLiveData.value == true })
        tap(viewer, R.string.menu_screen_monitor_lock)
        assertTrue(rx.waitFor { viewer.remoteViewModel.controlEnabledLiveData.value == false })
        assertEquals(1, got("4/4/3"))
        assertEquals(1, got("4/4/4"))
    }

    /** Resolution: a size the monitor lists is applied on the agent; quality: the level goes out with its frame rate. */
    @Test
    fun resolutionAndQuality() {
        val viewer = rx.openViewer()
        tap(viewer, R.string.menu_screen_resolution)
        val resolution = Robolectric.buildActivity(ResolutionSettingActivity::class.java, shadowOf(viewer).nextStartedActivity).setup().get()
        val root = resolution.findViewById<ViewGroup>(android.R.id.content)!!
        val list = findList(root)
        rx.waitFor { (list.adapter?.itemCount ?: 0) == 4 }
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick() // "800 X 600"
        findApply(root).performClick()
        assertTrue(rx.waitFor { rx.remoteManager.getMonitors()[0].width == 800 })
        assertEquals("{\"monitorIndex\":0,\"mode\":2,\"resolution\":{\"width\":800,\"height\":600}}", lastMessage("4/4/6"))
        assertTrue(resolution.isFinishing)

        // Quality (settings menu): High, then close; the level is kept and goes to the agent with the high frame rate.
        tap(viewer, R.string.menu_settings_quality)
        val quality = Robolectric.buildActivity(QualitySettingActivity::class.java, shadowOf(viewer).nextStartedActivity).setup().get()
        val binding = DataBindingUtil.findBinding<QualitySettingBindingBase>(quality.findViewById<ViewGroup>(R.id.contents_linearlayout)!!.getChildAt(0))!!
        binding.highLayout.performClick()
        binding.btnClose.performClick()
        // Each agent status (one per welcome the viewer sends) also sends the kept level, the default until now:
        // wait for the level that Close sends rather than for a count.
        val high = "{\"screen\":{\"quality\":3,\"fps\":20}}"
        assertTrue(rx.waitFor { quality.isFinishing && got("4/2/6") > 0 && lastMessage("4/2/6") == high })
        assertEquals(high, lastMessage("4/2/6"))
        assertEquals(3, RemoteOptionStore.INSTANCE.getQualityValue())
    }

    /** Rotation lock, pause and resume, screen fix: each does what its item says. */
    @Test
    fun rotationPauseAndScreenFix() {
        val viewer = rx.openViewer()
        tap(viewer, R.string.menu_screen_rotation_lock)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, viewer.requestedOrientation)
        tap(viewer, R.string.menu_screen_rotation_lock)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, viewer.requestedOrientation)

        tap(viewer, R.string.menu_screen_pause) // paused, then resumed
        tap(viewer, R.string.menu_screen_pause)
        assertTrue(rx.waitFor { got("4/2/5") > 0 })
        assertEquals(1, got("4/2/4"))

        tap(viewer, R.string.menu_screen_fix)
        assertEquals(1, viewer.canvas.canvas.startScreenFix)
        tap(viewer, R.string.menu_screen_fix_release)
        assertEquals(2, viewer.canvas.canvas.startScreenFix)
    }

    /** Navigation keys go as keys (Home: down and up); sound share plays the agent's sound until a second tap stops it. */
    @Test
    fun navigationKeyAndSoundShare() {
        val played = AtomicInteger()
        val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ -> played.addAndGet(data.size) }
        ShadowAudioTrack.addAudioDataListener(listener)
        try {
            val viewer = rx.openViewer()
            tap(viewer, R.string.menu_navigation_home)
            assertTrue(rx.waitFor { synchronized(rx.agent.control) { rx.agent.control.size == 2 } })
            val keys = synchronized(rx.agent.control) { rx.agent.control.map { JsonParser.parseString(it).asJsonObject["message"].asJsonObject["keyboard"].toString() } }
            assertEquals(listOf("{\"status\":1,\"keyCode\":${KeyEvent.KEYCODE_HOME}}", "{\"status\":0,\"keyCode\":${KeyEvent.KEYCODE_HOME}}"), keys)
            tap(viewer, R.string.menu_settings_sound_share)
            assertTrue(rx.waitFor { played.get() > 0 })
            tap(viewer, R.string.menu_settings_sound_share)
            assertTrue(rx.waitFor { got("4/6/3") == 1 })
        } finally {
            ShadowAudioTrack.removeAudioDataListener(listener)
        }
    }

    /** Capture to storage: without all-files access the screen asks and opens the setting; with it, the agent's screenshot is saved. */
    @Test
    fun captureToStorage() {
        Robolectric.setupContentProvider(Pictures::class.java, MediaStore.AUTHORITY)
        ShadowEnvironment.addExternalDir("sdcard")
        val viewer = rx.openViewer()
        allFilesAccess(AppOpsManager.MODE_ERRORED)
        tap(viewer, R.string.menu_screen_capture)
        viewer.getDialogOf()!!.findViewById<View>(R.id.accept)!!.performClick()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(viewer).nextStartedActivityForResult.intent.action)

        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        tap(viewer, R.string.menu_screen_capture)
        assertTrue(rx.waitFor { ShadowToast.getTextOfLatestToast() == viewer.getString(R.string.msg_screen_capture_success) })
        assertArrayEquals(WebServiceStub.screenshot("3366cc"), Pictures.file().readBytes()) // the agent has no "color": the default
    }

    private fun allFilesAccess(mode: Int) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)
    }

    /** The device's pictures (MediaStore), as far as a saved screenshot needs them: one file. */
    class Pictures : ContentProvider() {
        companion object {
            fun file() = File(RuntimeEnvironment.getApplication().cacheDir, "picture.jpg")
        }
        override fun onCreate() = true
        override fun insert(uri: Uri, values: ContentValues?): Uri = Uri.withAppendedPath(uri, "1")
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
            ParcelFileDescriptor.open(file(), ParcelFileDescriptor.parseMode(mode))
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 1
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? = null
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun getType(uri: Uri): String = "image/jpeg"
    }

    private fun findList(v: View): RecyclerView = when (v) {
        is RecyclerView -> v
        is ViewGroup -> (0 until v.childCount).firstNotNullOf { runCatching { findList(v.getChildAt(it)) }.getOrNull() }
        else -> throw NoSuchElementException()
    }

    private fun findApply(v: View): View = when {
        v is android.widget.Button && v.text == v.context.getString(R.string.apply) -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOf { runCatching { findApply(v.getChildAt(it)) }.getOrNull() }
        else -> throw NoSuchElementException()
    }
}
