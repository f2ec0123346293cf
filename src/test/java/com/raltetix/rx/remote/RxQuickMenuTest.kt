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
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.core.QualitySettingBindingBase
import app.core.QuickMenuAction
import app.core.RemoteOptionStore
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
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowToast
import raltetix.AndroidViewer.R
import raltetix.androidViewer.remoteview.MonitorSelectActivity
import testsupport.RxStandIns
import webservice.WebServiceStub
import java.io.File

/**
 * The RX viewer's quick-menu actions against the stand-in agent: QuickMenuMainHandler, which no menu view of the first
 * commit hosts, so the test hands it the menu's choices; the quality screen as the settings menu opens it.
 */
@RunWith(RobolectricTestRunner::class)
class RxQuickMenuTest {
    private val rx = RxStandIns()

    @After
    fun stop() = rx.stop()

    private fun got(key: String) = synchronized(rx.agent.received) { rx.agent.received.count { it == key } }

    private fun lastMessage(key: String) = synchronized(rx.agent.received) {
        rx.agent.messages[rx.agent.received.lastIndexOf(key)].getAsJsonObject("message").toString()
    }

    /** Three monitors: the picker lists them, the chosen one is selected on the agent; monitor lock on and off. */
    @Test
    fun monitorSwitchAndLock() {
        rx.agent.monitorCount = 3
        val viewer = rx.openViewer()
        val menu = QuickMenuMainHandler(viewer)
        menu(QuickMenuAction(1001))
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
        menu(QuickMenuAction(1002, true))
        assertTrue(rx.waitFor { viewer.remoteViewModel.controlEnabledLiveData.value == true })
        menu(QuickMenuAction(1002, false))
        assertTrue(rx.waitFor { viewer.remoteViewModel.controlEnabledLiveData.value == false })
        assertEquals(1, got("4/4/3"))
        assertEquals(1, got("4/4/4"))
    }

    /** Resolution: a size the monitor lists is applied on the agent; quality: the level goes out with its frame rate. */
    @Test
    fun resolutionAndQuality() {
        val viewer = rx.openViewer()
        QuickMenuMainHandler(viewer)(QuickMenuAction(1008))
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

        // Quality (settings item 5001): High, then close; the level is kept and goes to the agent with the high frame rate.
        ViewerForPcActivity.startQualitySettingOf(viewer)
        val quality = Robolectric.buildActivity(QualitySettingActivity::class.java, shadowOf(viewer).nextStartedActivity).setup().get()
        val binding = DataBindingUtil.findBinding<QualitySettingBindingBase>(quality.findViewById<ViewGroup>(R.id.contents_linearlayout)!!.getChildAt(0))!!
        binding.highLayout.performClick()
        binding.btnClose.performClick()
        assertTrue(rx.waitFor { got("4/2/6") == 2 && quality.isFinishing }) // the first went out with the agent's status
        assertEquals("{\"screen\":{\"quality\":3,\"fps\":20}}", lastMessage("4/2/6"))
        assertEquals(3, RemoteOptionStore.INSTANCE.getQualityValue())
    }

    /** Rotation lock, pause and resume, screen fix: each does what its item says. */
    @Test
    fun rotationPauseAndScreenFix() {
        val viewer = rx.openViewer()
        val menu = QuickMenuMainHandler(viewer)
        menu(QuickMenuAction(1003, true))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LOCKED, viewer.requestedOrientation)
        menu(QuickMenuAction(1003, false))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, viewer.requestedOrientation)

        menu(QuickMenuAction(1004, false))
        menu(QuickMenuAction(1004, true))
        assertTrue(rx.waitFor { got("4/2/5") > 0 })
        assertEquals(1, got("4/2/4"))

        menu(QuickMenuAction(1006))
        assertEquals(1, viewer.canvas.canvas.startScreenFix)
        menu(QuickMenuAction(1007))
        assertEquals(2, viewer.canvas.canvas.startScreenFix)
    }

    /** Capture to storage: without all-files access the screen asks and opens the setting; with it, the agent's screenshot is saved. */
    @Test
    fun captureToStorage() {
        Robolectric.setupContentProvider(Pictures::class.java, MediaStore.AUTHORITY)
        ShadowEnvironment.addExternalDir("sdcard")
        val viewer = rx.openViewer()
        val menu = QuickMenuMainHandler(viewer)
        allFilesAccess(AppOpsManager.MODE_ERRORED)
        menu(QuickMenuAction(1005))
        viewer.getDialogOf()!!.findViewById<View>(R.id.accept)!!.performClick()
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, shadowOf(viewer).nextStartedActivityForResult.intent.action)

        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        menu(QuickMenuAction(1005))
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
