package app.core

import agent.ExplorerStub
import android.os.Handler
import android.os.Looper
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import com.raltetix.util.encryption.Seed
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs
import raltetix.AndroidViewer.R
import raltetix.explorer.REMainActivity
import webservice.WebServiceStub
import java.io.File
import java.io.StringReader
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/** The file explorer (RemoteExplorerManager, its explorers and channels) against the stand-in remote computer. */
@RunWith(RobolectricTestRunner::class)
class ExplorerTest {
    private lateinit var web: WebServiceStub
    private lateinit var agent: ExplorerStub
    private lateinit var local: File
    private lateinit var manager: RemoteExplorerManager
    private val lists = mutableListOf<List<String>>()
    private var loginResult = 0
    private val screen = mutableListOf<Int>()
    private lateinit var activity: androidx.appcompat.app.AppCompatActivity

    @Before
    fun setUp() {
        web = WebServiceStub(StringReader("""{"users":[{"company":"acme","id":"alice","password":"secret1","email":"alice@acme.example","userKey":"UK-ALICE"}],
            "aes":{"key":"stand-in-aes-key","iv":"stand-in-aes-iv!"},"groups":[{"id":"10","parent":"0","name":"Office"}],
            "agents":[{"guid":"AG-1","name":"pc-1","group":"10","status":"1","os":"Windows 11","ip":"127.0.0.1","mac":"00-11-22-33-44-01","expired":"0"}]}"""))
        val webPort = web.start(0)
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        AppSettings.init(activity.application, false)
        AppSettings.get().aesKey = "stand-in-aes-key"
        AppSettings.get().aesIv = "stand-in-aes-iv!"
        AppSettings.get().serverType = ServerType.ServerTypeValue.SERVER
        AppSettings.get().updateServerCustomAddr("http://127.0.0.1:$webPort")
        AppSession.init(activity.application, true)
        runBlocking {
            suspendCoroutineUninterceptedOrReturn<Boolean> {
                AgentService.registerAgentDefault("alice", "secret1", "3", "acme", false, "test-device", "device-id", "N", true, "fp", it)
            }
        }
        AppSession.getInstance().agentInfo.guid = "AG-1"
        agent = ExplorerStub()
        AgentHolder.getInstance().session = AgentSession().apply {
            remoteIp = "127.0.0.1"
            remotePort = agent.start(0).toString()
        }
        DialogUtil.init(activity)
        local = File(activity.filesDir, "explorer").apply { mkdirs() }
        ShadowStatFs.registerStats(local, 100000, 100000, 100000)
        manager = RemoteExplorerManager.getInstance()
        manager.setRemoteMode(true)
        this.activity = activity
    }

    /** Opens the explorer as REMainActivity does: the screen shows each list, then tells the explorer. */
    private fun open() {
        manager.start2(activity, Handler(Looper.getMainLooper()) { msg ->
            if (msg.what == RemoteExplorerManager.MSG_REMOTE_EXPLORER_MANAGER) loginResult = msg.arg2
            if (msg.what == 10) screen.add(msg.arg1)
            if (msg.what == 10 && msg.arg1 == 100) {
                lists.add((msg.obj as List<*>).map { (it as ArchiveEntry).name })
                manager.remoteExplorer.resetWaitingAsync()
            }
            true
        })
        awaitUntil { loginResult == 1 && (lists.isNotEmpty() || 220 in screen) }
        manager.localExplorer.setCurrentPath(local.path)
    }

    @After
    fun tearDown() {
        manager.exit(false)
        agent.stop()
        web.stop()
    }

    private fun awaitUntil(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!check() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(check())
    }

    private fun remote() = manager.remoteExplorer

    private fun marked(vararg names: String) = ArrayList(remote().items.filter { it.name in names }.onEach { it.isHidden = true })

    /** Answers the explorer's open dialog with its Yes button, after typing text into its prompt if given. */
    private fun answerDialog(text: String? = null) {
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = ShadowDialog.getLatestDialog()
        if (text != null) dialog.findViewById<EditText>(R.id.re_prompt_edittext)!!.setText(text)
        dialog.findViewById<Button>(R.id.confirm)!!.performClick()
    }

    /** The names the explorer screen's remote list shows. */
    private fun shown(screen: REMainActivity) =
        (screen.findViewById<ListView>(R.id.re_rexp_listview)!!.adapter as ExplorerListAdapter).items.map { it.name }

    @Test
    fun browsesTheRemoteFolders() {
        val screen = Robolectric.buildActivity(REMainActivity::class.java).setup().get()
        awaitUntil { shown(screen) == listOf("Documents", "Pictures", "notes.txt") }
        val list = screen.findViewById<ListView>(R.id.re_rexp_listview)
        shadowOf(list!!).performItemClick(0)
        awaitUntil { shown(screen) == listOf("..", "Reports", "readme.txt") }
    }

    @Test
    fun downloadsAndUploads() {
        open()
        remote().selection.name = "T-1"
        remote().selection.path = local.path
        remote().loadEntries("/", marked("notes.txt", "Documents"))
        remote().selection.setFiles(remote().pathHistory)
        remote().startTransferWithCheck(marked("notes.txt", "Documents"), RemoteExplorer.MODE_MULTI)
        awaitUntil { File(local, "Documents/Reports/q1.txt").exists() && !manager.isTransferring }
        assertEquals("notes of the stand-in\r\n", File(local, "notes.txt").readText())
        assertEquals("first quarter\r\n", File(local, "Documents/Reports/q1.txt").readText())

        File(local, "album/2019").mkdirs()
        File(local, "album/2019/pic.txt").writeText("a picture")
        File(local, "up.txt").writeText("x".repeat(25000))
        remote().openPath("/Pictures", false)
        awaitUntil { lists.last() == listOf("..") }
        remote().startTransferChecked(arrayListOf(File(local, "up.txt").path, File(local, "album").path), 0)
        awaitUntil { File(agent.root.toFile(), "Pictures/album/2019/pic.txt").exists() && !manager.isTransferring }
        assertEquals("x".repeat(25000), File(agent.root.toFile(), "Pictures/up.txt").readText())
        assertEquals("a picture", File(agent.root.toFile(), "Pictures/album/2019/pic.txt").readText())
    }

    @Test
    fun makesRenamesAndDeletesRemoteFolders() {
        open()
        manager.apply(1004, 0, null)
        answerDialog("Projects")
        awaitUntil { lists.last().contains("Projects") }

        manager.apply(1008, 0, marked("notes.txt"))
        answerDialog("todo.txt")
        awaitUntil { lists.last().contains("todo.txt") }
        assertTrue(File(agent.root.toFile(), "todo.txt").exists())

        manager.apply(1014, 0, marked("Documents", "todo.txt"))
        answerDialog()
        awaitUntil { !lists.last().contains("Documents") }
        assertEquals(listOf("Pictures", "Projects"), lists.last())
    }

    @Test
    fun asksForTheWindowsLogonBeforeListing() {
        agent.winLogonSecret = Seed.encodeAndEncrypt("user;pass")
        val screen = Robolectric.buildActivity(REMainActivity::class.java).setup().get()
        // The screen opens the Windows logon dialog; the remote list stays empty until the logon is taken.
        awaitUntil { ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<EditText>(R.id.winlogin_id) != null } }
        assertTrue(shown(screen).isEmpty())
        val dialog = ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<EditText>(R.id.winlogin_id) != null }
        dialog.findViewById<EditText>(R.id.winlogin_id)!!.setText("user")
        dialog.findViewById<EditText>(R.id.winlogin_password)!!.setText("pass")
        (dialog as android.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        awaitUntil { !dialog.isShowing }
        // Logged on: the refresh button lists the remote root.
        screen.findViewById<android.view.View>(R.id.re_button_home)!!.performClick()
        awaitUntil { shown(screen) == listOf("Documents", "Pictures", "notes.txt") }
    }
}
