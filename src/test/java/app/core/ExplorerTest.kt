package app.core

import agent.ExplorerStub
import android.app.Activity
import android.app.AppOpsManager
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.widget.ExpandableListView
import android.widget.TextView
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import com.raltetix.util.encryption.Seed
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import raltetix.AndroidViewer.R
import raltetix.explorer.REMainActivity
import raltetix.explorer.ui.REStandByActivity
import raltetix.explorer.ui.RETransferHistoryActivity
import webservice.WebServiceStub
import java.io.File
import testsupport.PhoneDialogs
import testsupport.await
import testsupport.texts
import testsupport.awaitStart
import testsupport.loginOnScreen
import testsupport.openAgentInfo
import testsupport.openAgentList
import testsupport.pointSessionAtAgentStandIn
import testsupport.loginWithOfficePc1

/** The file explorer screens (standby, REMainActivity, transfer history) against the stand-in remote computer. */
@RunWith(RobolectricTestRunner::class)
class ExplorerTest {
    private lateinit var web: WebServiceStub
    private lateinit var agent: ExplorerStub
    private lateinit var storage: File

    @Before
    fun setUp() {
        agent = ExplorerStub()
        val agentPort = agent.start(0)
        web = loginWithOfficePc1("port" to "$agentPort")
        AppSession.getInstance().agentInfo.guid = "AG-1"
        pointSessionAtAgentStandIn(agentPort)
        storage = Environment.getExternalStorageDirectory().apply { mkdirs() }
        ShadowStatFs.registerStats(storage, 100000, 100000, 100000)
    }

    @After
    fun tearDown() {
        RemoteExplorerManager.getInstance().apply { setUiHandler(Handler(Looper.getMainLooper())) }.exit(false)
        agent.stop()
        web.stop()
    }

    private fun awaitUntil(check: () -> Boolean) = assertTrue(await(15_000) { check().takeIf { it } } ?: check())

    /** Answers the explorer's open dialog (once its worker has shown it) with its Yes button, after typing text into its prompt if given. */
    private fun answerDialog(text: String? = null) {
        val dialog = await { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<Button>(R.id.confirm) != null } }!!
        if (text != null) dialog.findViewById<EditText>(R.id.re_prompt_edittext)!!.setText(text)
        dialog.findViewById<Button>(R.id.confirm)!!.performClick()
    }

    /** The names the explorer screen's remote list shows. */
    private fun shown(screen: REMainActivity) =
        (screen.findViewById<ListView>(R.id.re_rexp_listview)!!.adapter as ExplorerListAdapter).items.map { it.name }

    /** The names the explorer screen's local list shows. */
    private fun shownLocal(screen: REMainActivity) =
        (screen.findViewById<ListView>(R.id.re_lexp_listview)!!.adapter as ExplorerListAdapter).items.map { it.name }

    /** Grants or denies the app all-files access (the setting REStandByActivity checks). */
    private fun allFilesAccess(mode: Int) {
        val app = RuntimeEnvironment.getApplication()
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.getSystemService(AppOpsManager::class.java))
            .setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, app.applicationInfo.uid, app.packageName, mode)
    }

    private fun standBy() = Robolectric.buildActivity(REStandByActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), REStandByActivity::class.java).putExtra("groupname", "Office")).setup().get()

    /** The text of the dialog showing last (InputDialog's content). */
    private fun dialogText() = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }
        ?.findViewById<TextView>(R.id.tvcontent)?.text?.toString()

    @Test
    fun standByLogsInOpensTheExplorerAndBackReturnsToTheAgentList() {
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        AgentHolder.getInstance().session = AgentSession()
        val standby = standBy()
        awaitUntil { shadowOf(standby).peekNextStartedActivity() != null }
        val next = shadowOf(standby).nextStartedActivity
        assertEquals(REMainActivity::class.java.name, next.component!!.className)
        assertTrue(standby.isFinishing)
        val screen = Robolectric.buildActivity(REMainActivity::class.java, next).setup().get()
        awaitUntil { shown(screen) == listOf("Documents", "Pictures", "notes.txt") }
        // Back at the remote root asks whether to leave; yes returns to the agent list.
        screen.onBackPressed()
        answerDialog()
        awaitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertTrue(shadowOf(screen).nextStartedActivity.component!!.className.endsWith("AgentListActivity"))
    }

    /**
     * From the agent's row and its Agent info: the standby checks the user's own login with the service and opens the
     * explorer, whose loading dialog goes once the list is shown.
     */
    @Test
    @Config(shadows = [PhoneDialogs::class])
    fun agentInfoOpensTheExplorer() {
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        loginOnScreen("alice", "secret1")
        val info = openAgentInfo(openAgentList(), "pc-1")
        await { info.findViewById<View>(R.id.btnRemoteExplorer)!!.takeIf { it.visibility == View.VISIBLE } }!!.performClick()
        val standby = Robolectric.buildActivity(REStandByActivity::class.java, awaitStart(info)).setup().get()
        val screen = Robolectric.buildActivity(REMainActivity::class.java, awaitStart(standby)).setup().get()
        awaitUntil { shown(screen) == listOf("Documents", "Pictures", "notes.txt") }
        awaitUntil { ShadowDialog.getShownDialogs().none { it.ownerActivity == screen && it.isShowing } }
    }

    @Test
    fun oneDownloadOpensOneHistoryShowingBothSizes() {
        allFilesAccess(AppOpsManager.MODE_ALLOWED)
        File(agent.root.toFile(), "Documents/big.bin").writeBytes(ByteArray(9000))
        val standby = standBy()
        awaitUntil { shadowOf(standby).peekNextStartedActivity() != null }
        val screen = Robolectric.buildActivity(REMainActivity::class.java, shadowOf(standby).nextStartedActivity).setup().get()
        downloadFromDocuments(screen, "big.bin")
        // Done: the history's item reached its completed state (4).
        awaitUntil { TransferHistoryManager.getInstance().transfers.singleOrNull()?.selectedIndex == 2 }
        shadowOf(Looper.getMainLooper()).idle()
        val opened = generateSequence { shadowOf(screen).nextStartedActivity }.toList()
        assertEquals(listOf(RETransferHistoryActivity::class.java.name), opened.map { it.component!!.className })
        history = Robolectric.buildActivity(RETransferHistoryActivity::class.java, opened[0]).setup().get()
        val groups = history!!.findViewById<ExpandableListView>(R.id.re_transferhistory_listview)!!
        val row = groups.expandableListAdapter.getGroupView(0, false, null, groups)
        assertEquals("8.8 KB/8.8 KB", row.findViewById<TextView>(R.id.re_transferhistory_fileinfo)!!.text.toString())
    }

    @Test
    fun deniedFileAccessShowsItsMessage() {
        allFilesAccess(AppOpsManager.MODE_ERRORED)
        val standby = standBy()
        val app = RuntimeEnvironment.getApplication()
        awaitUntil { dialogText() == app.getString(R.string.msg_file_access_permission) }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.accept)!!.performClick()
        val request = shadowOf(standby).nextStartedActivityForResult
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, request.intent.action)
        shadowOf(standby).receiveResult(request.intent, Activity.RESULT_CANCELED, Intent())
        awaitUntil { dialogText() == app.getString(R.string.msg_file_access_permission_retry) }
    }

    @Test
    fun sortsTheRemoteAndTheLocalList() {
        val day = 86400000L
        File(agent.root.toFile(), "big.txt").writeText("b".repeat(3000))
        File(agent.root.toFile(), "a.txt").writeText("a")
        for ((name, time) in listOf("Documents" to 3, "Pictures" to 2, "big.txt" to 1, "notes.txt" to 5, "a.txt" to 9))
            File(agent.root.toFile(), name).setLastModified(time * day)
        File(storage, "z.txt").writeText("z")
        File(storage, "m.txt").writeText("m".repeat(50))
        File(storage, "z.txt").setLastModified(day)
        File(storage, "m.txt").setLastModified(2 * day)
        val screen = Robolectric.buildActivity(REMainActivity::class.java).setup().get()
        awaitUntil { shown(screen) == listOf("Documents", "Pictures", "a.txt", "big.txt", "notes.txt") }
        screen.findViewById<View>(R.id.re_button_sort)!!.performClick()
        pickPopup(2)
        awaitUntil { shown(screen) == listOf("Documents", "Pictures", "a.txt", "notes.txt", "big.txt") }
        screen.findViewById<View>(R.id.re_button_sort)!!.performClick()
        pickPopup(1)
        awaitUntil { shown(screen) == listOf("Pictures", "Documents", "big.txt", "notes.txt", "a.txt") }

        screen.findViewById<View>(R.id.re_btnlocal)!!.performClick()
        awaitUntil { shownLocal(screen).containsAll(listOf("m.txt", "z.txt")) }
        val files = { shownLocal(screen).filter { it == "m.txt" || it == "z.txt" } }
        assertEquals(listOf("m.txt", "z.txt"), files())
        screen.findViewById<View>(R.id.re_button_sort)!!.performClick()
        pickPopup(1)
        awaitUntil { files() == listOf("z.txt", "m.txt") }
        screen.findViewById<View>(R.id.re_button_sort)!!.performClick()
        pickPopup(0)
        awaitUntil { files() == listOf("m.txt", "z.txt") }
    }

    @Test
    fun browsesTheRemoteFolders() {
        val screen = Robolectric.buildActivity(REMainActivity::class.java).setup().get()
        awaitUntil { shown(screen) == listOf("Documents", "Pictures", "notes.txt") }
        val list = screen.findViewById<ListView>(R.id.re_rexp_listview)
        shadowOf(list!!).performItemClick(0)
        awaitUntil { shown(screen) == listOf("..", "Reports", "readme.txt") }
        screen.onBackPressed()
        awaitUntil { shown(screen) == listOf("Documents", "Pictures", "notes.txt") }
    }

    /** Long-presses a row of the screen's current list and picks an entry of the row popup. */
    private fun rowMenu(screen: REMainActivity, list: ListView, row: Int, entry: Int) {
        assertTrue(screen.onItemLongClick(list, null, row, 0))
        pickPopup(entry)
    }

    /** Picks an entry of the popup window the screen opened last (sort, tool or row menu). */
    private fun pickPopup(entry: Int) {
        shadowOf(Looper.getMainLooper()).idle()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        shadowOf(popup.contentView.findViewById<ListView>(R.id.re_popup_list)).performItemClick(entry)
    }

    @Test
    fun copiesBetweenTheListsAndTheHistoryListsBoth() {
        File(storage, "up.txt").writeText("x".repeat(25000))
        val screen = Robolectric.buildActivity(REMainActivity::class.java).setup().get()
        val remoteList = screen.findViewById<ListView>(R.id.re_rexp_listview)!!
        awaitUntil { shown(screen) == listOf("Documents", "Pictures", "notes.txt") }
        shadowOf(remoteList).performItemClick(0)
        awaitUntil { shown(screen) == listOf("..", "Reports", "readme.txt") }
        // Copy on the remote side, paste on the local one: a download.
        rowMenu(screen, remoteList, 2, 0)
        screen.findViewById<View>(R.id.re_button_paste)!!.performClick()
        answerDialog()
        awaitUntil { File(storage, "readme.txt").exists() && !RemoteExplorerManager.getInstance().isTransferring }
        assertEquals("read me\r\n", File(storage, "readme.txt").readText())
        // Copy on the local side, paste on the remote one: an upload into /Documents.
        val localList = screen.findViewById<ListView>(R.id.re_lexp_listview)!!
        awaitUntil { shownLocal(screen).contains("up.txt") }
        rowMenu(screen, localList, shownLocal(screen).indexOf("up.txt"), 0)
        screen.findViewById<View>(R.id.re_button_paste)!!.performClick()
        answerDialog()
        awaitUntil { File(agent.root.toFile(), "Documents/up.txt").length() == 25000L && !RemoteExplorerManager.getInstance().isTransferring }

        // The history lists both transfers; a row's button removes a finished one.
        val groups = openHistory(screen)
        val history = groups.expandableListAdapter as TransferHistoryAdapter
        assertEquals(2, history.groupCount)
        // The downloaded file opens from its row in the app the system has for it, by the app's content link.
        val downloaded = (0 until 2).first { history.getGroup(it).entries[0].name.endsWith("readme.txt") }
        this.history!!.onChildClick(groups, history.getChildView(downloaded, 0, false, null, groups), downloaded, 0, 0)
        pickPopup(0)
        val view = shadowOf(this.history!!).nextStartedActivity!!
        assertEquals("content", view.data!!.scheme)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        history.getGroupView(0, false, null, groups).findViewById<View>(R.id.re_transferhistroy_button_cancel)!!.performClick()
        answerDialog()
        awaitUntil { history.groupCount == 1 }
    }

    /** A marked local file that can no longer be read (it was removed meanwhile) is not copied: the screen says so. */
    @Test
    fun copyOfAnUnreadableLocalFileIsRefused() {
        val gone = File(storage, "gone.txt").apply { writeText("x") }
        val screen = Robolectric.buildActivity(REMainActivity::class.java).setup().get()
        awaitUntil { shown(screen).contains("Documents") }
        screen.findViewById<View>(R.id.re_btnlocal)!!.performClick()
        awaitUntil { shownLocal(screen).contains("gone.txt") }
        gone.delete()
        rowMenu(screen, screen.findViewById(R.id.re_lexp_listview)!!, shownLocal(screen).indexOf("gone.txt"), 0)
        val denied = RuntimeEnvironment.getApplication().getString(R.string.re_denied_read_permission)
        awaitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && denied in texts(it.window!!.decorView) } }
    }

    /** A download over an older, longer local copy overwrites it: the local file is exactly the agent's. */
    @Test
    fun downloadReplacesAnOlderLocalCopy() {
        File(storage, "readme.txt").apply { writeText("an older and longer local copy") }.setLastModified(0)
        val screen = Robolectric.buildActivity(REMainActivity::class.java).setup().get()
        downloadFromDocuments(screen, "readme.txt")
        awaitUntil { File(storage, "readme.txt").length() != 30L && !RemoteExplorerManager.getInstance().isTransferring }
        assertEquals("read me\r\n", File(storage, "readme.txt").readText())
    }

    /** A local folder with two subfolders goes up whole, and the history names each file in its own subfolder. */
    @Test
    fun uploadsAFolderWithItsSubfolders() {
        File(storage, "pics/a").mkdirs()
        File(storage, "pics/b").mkdirs()
        File(storage, "pics/a/x.txt").writeText("x")
        File(storage, "pics/b/y.txt").writeText("y")
        val screen = Robolectric.buildActivity(REMainActivity::class.java).setup().get()
        awaitUntil { shown(screen).contains("Documents") }
        shadowOf(screen.findViewById<ListView>(R.id.re_rexp_listview)!!).performItemClick(0)
        awaitUntil { shown(screen).contains("readme.txt") }
        screen.findViewById<View>(R.id.re_btnlocal)!!.performClick()
        val localList = screen.findViewById<ListView>(R.id.re_lexp_listview)!!
        awaitUntil { shownLocal(screen).contains("pics") }
        rowMenu(screen, localList, shownLocal(screen).indexOf("pics"), 0)
        screen.findViewById<View>(R.id.re_button_paste)!!.performClick()
        answerDialog()
        awaitUntil { File(agent.root.toFile(), "Documents/pics/b/y.txt").exists() && !RemoteExplorerManager.getInstance().isTransferring }
        assertTrue(File(agent.root.toFile(), "Documents/pics/a/x.txt").exists())
        // The history names each file by its own subfolder.
        val names = TransferHistoryManager.getInstance().transfers.single().entries.map { File(it.name).relativeTo(storage).path }
        assertEquals(setOf("pics/a/x.txt", "pics/b/y.txt"), names.toSet())
    }

    /** Opens the transfer history from the screen's tool menu; returns its list. */
    private fun openHistory(screen: REMainActivity): ExpandableListView {
        screen.findViewById<View>(R.id.re_button_tool)!!.performClick()
        pickPopup(2)
        var intent = shadowOf(screen).nextStartedActivity
        while (shadowOf(screen).peekNextStartedActivity() != null) intent = shadowOf(screen).nextStartedActivity
        assertEquals(RETransferHistoryActivity::class.java.name, intent.component!!.className)
        history = Robolectric.buildActivity(RETransferHistoryActivity::class.java, intent).setup().get()
        return history!!.findViewById(R.id.re_transferhistory_listview)!!
    }

    /** Opens Documents on the agent's side and downloads its file [name] (row menu, paste, OK). */
    private fun downloadFromDocuments(screen: REMainActivity, name: String) {
        val remoteList = screen.findViewById<ListView>(R.id.re_rexp_listview)!!
        awaitUntil { shown(screen).contains("Documents") }
        shadowOf(remoteList).performItemClick(0)
        awaitUntil { shown(screen).contains(name) }
        rowMenu(screen, remoteList, shown(screen).indexOf(name), 0)
        screen.findViewById<View>(R.id.re_button_paste)!!.performClick()
        answerDialog()
    }

    private var history: RETransferHistoryActivity? = null

    @Test
    fun cancelsARunningDownloadFromTheHistory() {
        File(agent.root.toFile(), "Documents/big.bin").writeBytes(ByteArray(2 shl 20) { it.toByte() })
        agent.paced = true
        val screen = Robolectric.buildActivity(REMainActivity::class.java).setup().get()
        downloadFromDocuments(screen, "big.bin")
        awaitUntil { File(storage, "big.bin").length() > 0 }
        openHistory(screen)
        history!!.findViewById<View>(R.id.re_transferhistory_button_allcancel)!!.performClick()
        answerDialog()
        awaitUntil { !RemoteExplorerManager.getInstance().isTransferring }
        assertTrue(agent.received.any { it[0] == 201 && (it[1] as ByteArray)[0] == 9.toByte() })
        assertTrue(File(storage, "big.bin").length() < (2 shl 20))
    }

    @Test
    fun makesRenamesAndDeletesRemoteFolders() {
        val screen = Robolectric.buildActivity(REMainActivity::class.java).setup().get()
        val remoteList = screen.findViewById<ListView>(R.id.re_rexp_listview)!!
        awaitUntil { shown(screen).contains("Documents") }
        shadowOf(remoteList).performItemClick(0)
        awaitUntil { shown(screen) == listOf("..", "Reports", "readme.txt") }
        // Rename and delete from a row's menu, new folder from the tool menu.
        rowMenu(screen, remoteList, shown(screen).indexOf("readme.txt"), 1)
        answerDialog("todo.txt")
        awaitUntil { shown(screen).contains("todo.txt") }
        assertTrue(File(agent.root.toFile(), "Documents/todo.txt").exists())

        rowMenu(screen, remoteList, shown(screen).indexOf("Reports"), 2)
        answerDialog()
        awaitUntil { !shown(screen).contains("Reports") }

        screen.findViewById<View>(R.id.re_button_tool)!!.performClick()
        pickPopup(1)
        answerDialog("Projects")
        awaitUntil { shown(screen) == listOf("..", "Projects", "todo.txt") }
        assertTrue(!File(agent.root.toFile(), "Documents/Reports").exists())
    }

    /** Opens the explorer screen with an agent that asks for the Windows logon and answers its prompt. */
    private fun logOnToWindows(user: String, password: String): REMainActivity {
        agent.winLogonSecret = Seed.encodeAndEncrypt("user;pass")
        val screen = Robolectric.buildActivity(REMainActivity::class.java).setup().get()
        // The screen opens the Windows logon dialog; the remote list stays empty until the logon is taken.
        val prompt = { ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<EditText>(R.id.winlogin_id) != null } }
        awaitUntil { prompt() != null }
        assertTrue(shown(screen).isEmpty())
        val dialog = prompt()!!
        dialog.findViewById<EditText>(R.id.winlogin_id)!!.setText(user)
        dialog.findViewById<EditText>(R.id.winlogin_password)!!.setText(password)
        (dialog as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        awaitUntil { !dialog.isShowing }
        return screen
    }

    /** The explorer asks for the Windows logon; once it is taken, the remote root the explorer asked for shows. */
    @Test
    fun asksForTheWindowsLogonBeforeListing() {
        val screen = logOnToWindows("user", "pass")
        awaitUntil { shown(screen) == listOf("Documents", "Pictures", "notes.txt") }
    }

    @Test
    fun refusesAWrongWindowsLogon() {
        val screen = logOnToWindows("user", "wrong")
        // Refused: the explorer closes and the agent list opens.
        awaitUntil { shadowOf(screen).peekNextStartedActivity() != null }
        assertTrue(shadowOf(screen).nextStartedActivity.component!!.className.endsWith("AgentListActivity"))
    }
}
