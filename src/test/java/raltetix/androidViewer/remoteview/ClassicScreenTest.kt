package raltetix.androidViewer.remoteview

import agent.AgentStub
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.graphics.BitmapFactory
import android.os.Environment
import org.junit.Assert.assertTrue
import org.robolectric.shadows.ShadowDialog
import unnamed.GlobalState
import androidx.recyclerview.widget.RecyclerView
import app.core.AppSession
import com.raltetix.remoteview.service.RemoteViewServiceImpl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import raltetix.AndroidViewer.R
import raltetix.androidViewer.agentList.AgentListActivity
import testsupport.loginWithOfficePc1
import unnamed.AppState
import webservice.WebServiceStub
import java.nio.ByteBuffer
import java.nio.ByteOrder
import testsupport.await
import testsupport.openAgentList
import testsupport.tapControl

/**
 * The classic session's screen (ScreenCanvasActivity) opened from the agent list against the stand-in remote
 * computer: its touch, keys and menus reach the agent as the messages the code builds.
 */
@RunWith(RobolectricTestRunner::class)
class ClassicScreenTest {
    private lateinit var stub: WebServiceStub
    private lateinit var agent: AgentStub

    @Before
    fun start() {
        agent = AgentStub()
        val agentPort = agent.start(0)
        stub = loginWithOfficePc1("port" to "$agentPort", "inputLock" to "1", "lockTime" to "1", "lockType" to "2")
        AppSession.get().legacyLauncher = true
    }

    private var opened: ScreenCanvasActivity? = null

    @After
    fun stop() {
        // The session's state is process-wide: released as the screen's close does, for the next test.
        opened?.run { releaseRemote(); releaseResources() }
        AppState.getInstance().connection?.close()
        agent.stop()
        stub.stop()
    }

    /** Start control on pc-1 from the agent list; the canvas once it has drawn the agent's first frame. */
    private fun openCanvas(): ScreenCanvasActivity {
        val list = openAgentList()
        tapControl(list, "pc-1")
        val started: Intent = await { shadowOf(list).nextStartedActivity }!!
        val app = RuntimeEnvironment.getApplication()
        val service = Intent(app, RemoteViewServiceImpl::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(service.component, Robolectric.setupService(RemoteViewServiceImpl::class.java).onBind(service))
        val canvas = Robolectric.buildActivity(ScreenCanvasActivity::class.java, started).setup().get()
        opened = canvas
        assertNotNull("the agent's screen is drawn", await { AppState.getInstance().frameBitmap?.getPixel(0, 0)?.takeIf { it == AgentStub.COLOR } })
        assertNotNull("the session has started", await { canvas.takeIf { !it.sessionStarting } })
        // The canvas view gets its size as on a phone.
        val view = canvas.currentCanvas as View
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 1920)
        agent.received.clear()
        return canvas
    }

    /** The payloads the agent received for command/type, waited for until there are at least [count]. */
    private fun received(command: Int, type: Int, count: Int): List<ByteArray> =
        await {
            synchronized(agent.received) {
                agent.received.filter { it[0] == command && it[1] == type }.map { it[2] as ByteArray }.takeIf { it.size >= count }
            }
        } ?: synchronized(agent.received) { agent.received.filter { it[0] == command && it[1] == type }.map { it[2] as ByteArray } }

    /** The mouse messages (216/2) as (buttons, wheel). */
    private fun mouse(count: Int) = received(216, 2, count).map { (it[8].toInt() and 0xFF) to it[9].toInt() }

    /** The key messages (216/1) as (X11 keysym, pressed). */
    private fun keys(count: Int) = received(216, 1, count).map { ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN).getInt(0) to (it[4].toInt() == 1) }

    /** The menu bar's item of the type, clicked as the user would. */
    private fun menu(canvas: ScreenCanvasActivity, type: MenuItemView.MenuType) {
        fun find(v: View): MenuItemView? = when {
            v is MenuItemView && v.type == type -> v
            v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) }
            else -> null
        }
        find(canvas.menuBar)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** A button of the popup the menu bar opened. */
    private fun popup(canvas: ScreenCanvasActivity, id: Int) {
        canvas.menuContextLayout.findViewById<View>(id)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Asserts that a program run (the viewer-wait call with work PROCESSEXECUTE) has come to the web service for pc-1. */
    private fun assertProgramRunSentForPc1() {
        val call = await { synchronized(stub.received) { stub.received.firstOrNull { it["work"] == "PROCESSEXECUTE" } } }
        assertNotNull(synchronized(stub.received) { stub.received.joinToString() }, call)
        assertEquals("AG-1", call!!["GUID"])
    }

    private fun press(view: View) {
        val now = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1f, 1f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun touch(canvas: ScreenCanvasActivity, downTime: Long, action: Int, x: Float, y: Float) {
        val event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0)
        canvas.onTouchEvent(event)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun touchSendsMouseEvents() {
        val canvas = openCanvas()
        val surface = canvas.currentCanvas as ScreenCanvasSurface
        // A tap: the left button pressed and let go.
        var down = SystemClock.uptimeMillis()
        touch(canvas, down, MotionEvent.ACTION_DOWN, 200f, 300f)
        SystemClock.sleep(50)
        touch(canvas, down, MotionEvent.ACTION_UP, 200f, 300f)
        assertEquals(listOf(1 to 0, 0 to 0), mouse(2))
        // A second tap at once makes it a double click.
        SystemClock.sleep(50)
        down = SystemClock.uptimeMillis()
        touch(canvas, down, MotionEvent.ACTION_DOWN, 200f, 300f)
        SystemClock.sleep(50)
        touch(canvas, down, MotionEvent.ACTION_UP, 200f, 300f)
        assertEquals(listOf(1 to 0, 0 to 0, 1 to 0, 0 to 0), mouse(4))

        // A long press: the right button.
        agent.received.clear()
        SystemClock.sleep(1000)
        down = SystemClock.uptimeMillis()
        touch(canvas, down, MotionEvent.ACTION_DOWN, 400f, 500f)
        await { surface.isLongPress.takeIf { it } }
        SystemClock.sleep(600)
        shadowOf(Looper.getMainLooper()).idle()
        touch(canvas, down, MotionEvent.ACTION_UP, 400f, 500f)
        assertEquals(listOf(2 to 0, 0 to 0), mouse(2))

        // A long press then a move drags with the left button held.
        agent.received.clear()
        await { canvas.takeIf { !it.sessionStarting } }
        down = SystemClock.uptimeMillis()
        touch(canvas, down, MotionEvent.ACTION_DOWN, 400f, 500f)
        await { surface.isLongPress.takeIf { it } }
        SystemClock.sleep(600)
        shadowOf(Looper.getMainLooper()).idle()
        touch(canvas, down, MotionEvent.ACTION_MOVE, 450f, 500f)
        touch(canvas, down, MotionEvent.ACTION_MOVE, 500f, 520f)
        touch(canvas, down, MotionEvent.ACTION_UP, 500f, 520f)
        assertEquals(listOf(1 to 0, 1 to 0, 0 to 0), mouse(3))

        // The wheel buttons scroll up and down.
        agent.received.clear()
        press(canvas.pageUpButton)
        press(canvas.pageDownButton)
        assertEquals(listOf(0 to 1, 0 to -1), mouse(2))
    }

    @Test
    fun typedTextSpecialKeysAndShortcutsAreSent() {
        val canvas = openCanvas()
        // Typed text: each character as its key pressed and let go.
        canvas.textInput.append("a")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf('a'.code to true, 'a'.code to false), keys(2))

        // A key of the special keyboard: Esc.
        agent.received.clear()
        press(canvas.findViewById<ViewGroup>(R.id.specialkeyboardlayout)!!.findViewById<View>(R.id.key_esc)!!)
        assertEquals(listOf(0xff1b to true, 0xff1b to false), keys(2))

        // The shortcut menu: Ctrl+Alt+Del, copy and paste.
        agent.received.clear()
        menu(canvas, MenuItemView.MenuType.Shortcut)
        popup(canvas, R.id.btn_ctrl_alt_del)
        assertEquals(listOf(0xffe3 to true, 0xffe9 to true, 0xffff to true, 0xffff to false, 0xffe9 to false, 0xffe3 to false), keys(6))
        agent.received.clear()
        menu(canvas, MenuItemView.MenuType.Shortcut)
        popup(canvas, R.id.btn_ctrl_c)
        menu(canvas, MenuItemView.MenuType.Shortcut)
        popup(canvas, R.id.btn_ctrl_v)
        assertEquals(listOf(0xffe3 to true, 'c'.code to true, 'c'.code to false, 0xffe3 to false,
            0xffe3 to true, 'v'.code to true, 'v'.code to false, 0xffe3 to false), keys(8))
    }

    @Test
    fun monitorSwitchAndMonitorLockAreSent() {
        val canvas = openCanvas()
        await { AppState.getInstance().screenInfo }
        menu(canvas, MenuItemView.MenuType.Screen)
        popup(canvas, R.id.btn_monitor_switch)
        val pick = shadowOf(canvas).nextStartedActivityForResult
        assertEquals(MonitorSelectActivity::class.java.name, pick.intent.component!!.className)
        val select = Robolectric.buildActivity(MonitorSelectActivity::class.java, pick.intent).setup().get()
        val list = select.findViewById<android.widget.ListView>(R.id.monitor_list)!!
        assertEquals(2, list.adapter.count)
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        shadowOf(canvas).receiveResult(pick.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        val switched = received(205, 2, 1)
        assertEquals(2, ByteBuffer.wrap(switched[0]).order(ByteOrder.LITTLE_ENDIAN).getInt(0))
        assertNotNull(await { GlobalState.currentMonitor.takeIf { it == 2 } })

        menu(canvas, MenuItemView.MenuType.Screen)
        popup(canvas, R.id.toggle_button_moniter_lock)
        assertEquals(1, received(222, 50, 1).size)
        menu(canvas, MenuItemView.MenuType.Screen)
        popup(canvas, R.id.toggle_button_moniter_lock)
        assertEquals(1, received(222, 51, 1).size)
    }

    @Test
    fun connectionInfoShowsTheSession() {
        val canvas = openCanvas()
        menu(canvas, MenuItemView.MenuType.Tools)
        popup(canvas, R.id.btn_connection_info)
        val info = Robolectric.buildActivity(ConnectionActivity::class.java, shadowOf(canvas).nextStartedActivity).setup().get()
        val list = info.findViewById<android.widget.ListView>(R.id.connectinfo_list)!!
        val texts = (0 until list.adapter.count).map { (list.adapter.getItem(it) as app.core.InfoItem).value }.joinToString("|")
        assertTrue(texts, texts.contains("pc-1") && texts.contains("Windows 11"))
    }

    @Test
    fun captureSavesTheScreen() {
        val canvas = openCanvas()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE")
        menu(canvas, MenuItemView.MenuType.Screen)
        popup(canvas, R.id.btn_moniter_capture)
        val saved = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles()!!.single()
        val image = BitmapFactory.decodeFile(saved.path)
        assertEquals(AppState.getInstance().frameBitmap.width, image.width)
    }

    @Test
    fun disconnectReturnsToTheAgentList() {
        val canvas = openCanvas()
        menu(canvas, MenuItemView.MenuType.Disconnect)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.accept)!!.performClick()
        val next = await { shadowOf(canvas).nextStartedActivity }
        assertEquals(AgentListActivity::class.java.name, next!!.component!!.className)
        assertEquals(1, received(200, 8, 1).size)
        assertTrue(canvas.isFinishing)
    }

    @Test
    fun idleLockEndsTheSession() {
        val canvas = openCanvas()
        // Idle past the agent's lock time (1 minute, mode 2): the viewer leaves the session.
        canvas.lastActivityTime = System.currentTimeMillis() - 120_000
        await(15_000) { canvas.takeIf { it.isFinishing } }
        assertTrue(canvas.isFinishing)
        assertEquals(1, received(200, 8, 1).size)
    }

    @Test
    fun lockScreenPasswordUnlocks() {
        val canvas = openCanvas()
        // The password the login screen keeps for the lock.
        AppSession.getInstance().userInfo.userPass = "secret1"
        canvas.startHandler.sendEmptyMessage(0)
        shadowOf(Looper.getMainLooper()).idle()
        val lock = Robolectric.buildActivity(ScreenLockActivity::class.java, shadowOf(canvas).nextStartedActivity).setup().get()
        lock.findViewById<EditText>(R.id.screenlockpwdedit)!!.setText("wrong")
        lock.Click_ButtomTitle(lock.findViewById(R.id.bottom_title_layout))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!lock.isFinishing)
        lock.findViewById<EditText>(R.id.screenlockpwdedit)!!.setText("secret1")
        lock.Click_ButtomTitle(lock.findViewById(R.id.bottom_title_layout))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(lock.isFinishing)
        assertEquals(1, received(222, 1, 1).size)
    }

    @Test
    fun programRunsFromTheMenu() {
        val canvas = openCanvas()
        menu(canvas, MenuItemView.MenuType.Tools)
        popup(canvas, R.id.btn_program_execution)
        Robolectric.buildActivity(ProgramExecActivity::class.java, shadowOf(canvas).nextStartedActivity).setup()
        val dialog = ShadowDialog.getShownDialogs().last { it is app.core.InputDialog }
        dialog.findViewById<EditText>(R.id.popup_edit)!!.setText("notepad.exe")
        dialog.findViewById<View>(R.id.accept)!!.performClick()
        assertProgramRunSentForPc1()
    }

    @Test
    fun quickMenuRunsAnItem() {
        val canvas = openCanvas()
        menu(canvas, MenuItemView.MenuType.Quickmenu)
        val quick = Robolectric.buildActivity(QuickMenuActivity::class.java, shadowOf(canvas).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = quick.findViewById<ViewGroup>(R.id.quickmenu_pane)!!
        grid.getChildAt(1).performClick()
        assertProgramRunSentForPc1()
    }

    @Test
    fun guideShows() {
        val canvas = openCanvas()
        menu(canvas, MenuItemView.MenuType.Settings)
        popup(canvas, R.id.btn_show_guide)
        val next = shadowOf(canvas).nextStartedActivity
        assertEquals(GuideBoardActivity::class.java.name, next.component!!.className)
        val guide = Robolectric.buildActivity(GuideBoardActivity::class.java, next).setup().get()
        assertTrue(!guide.isFinishing)
    }

    @Test
    fun quickMenuEditorSavesItsList() {
        val canvas = openCanvas()
        menu(canvas, MenuItemView.MenuType.Quickmenu)
        val quick = Robolectric.buildActivity(QuickMenuActivity::class.java, shadowOf(canvas).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val grid = quick.findViewById<ViewGroup>(R.id.quickmenu_pane)!!
        assertEquals(6, grid.childCount)
        // The last tile opens the editor; its first row (a chosen program) is taken out, then saved.
        grid.getChildAt(5).performClick()
        val edit = Robolectric.buildActivity(QuickMenuEditActivity::class.java, shadowOf(quick).nextStartedActivity).setup().get()
        val rows = edit.findViewById<RecyclerView>(R.id.quickmenu_edit_list)!!
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        rows.getChildAt(0).performClick()
        press(edit.findViewById(R.id.right_button)!!)
        assertTrue(edit.isFinishing)
        assertEquals(listOf("NPAD", "PANT", "CMMD", "TMGR"), app.core.QuickMenuPreferences.getInstance(edit, "AG-1").quickMenus.filter { it.isNotEmpty() })
    }

    @Test
    fun mobileTargetsNavigationKeysAreSent() {
        val canvas = openCanvas()
        agent.received.clear()
        val mobile = Robolectric.buildActivity(ScreenCanvasMobileActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val binding = androidx.databinding.DataBindingUtil.findBinding<app.core.CanvasScreenBinding>(mobile.findViewById(R.id.txt_packet_size)!!)!!
        binding.toolsView.firstIcon.performClick()
        binding.toolsView.secondIcon.performClick()
        binding.toolsView.thirdIcon.performClick()
        val sent = received(216, 4, 3).map { ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN).getInt(0) }
        assertEquals(listOf(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent.KEYCODE_HOME, android.view.KeyEvent.KEYCODE_APP_SWITCH), sent)
    }

    @Test
    fun qualityChoiceIsSent() {
        val canvas = openCanvas()
        menu(canvas, MenuItemView.MenuType.Settings)
        popup(canvas, R.id.btn_color_quality)
        val settings = Robolectric.buildActivity(ScreenSettingActivity::class.java, shadowOf(canvas).nextStartedActivity).setup().get()
        press(settings.findViewById(R.id.quality_hx)!!)
        settings.Click_ButtomTitle(settings.findViewById(R.id.bottom_title_layout))
        val option = ByteBuffer.wrap(received(217, 4, 1).last()).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(2, option.getInt(28))   // mask: encode mode
        assertEquals(1, option.getInt(36))   // encode mode: HX on
    }

    @Test
    fun resolutionChoiceIsSent() {
        val canvas = openCanvas()
        menu(canvas, MenuItemView.MenuType.Settings)
        popup(canvas, R.id.btn_resolution_quality)
        // The screen asks the agent for its resolutions and lists them between blank rows.
        val screen = Robolectric.buildActivity(raltetix.androidViewer.settings.resolution.ResolutionSettingActivity::class.java,
            shadowOf(canvas).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = screen.findViewById<android.widget.ListView>(R.id.listview)!!
        assertEquals(8, list.adapter.count)
        // Scrolled one row down, 1280x1024 stands in the middle; Apply sends it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 240)
        list.setSelection(1)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 240)
        shadowOf(list).onScrollListener.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        screen.Click_ButtomTitle(screen.findViewById(R.id.bottom_title_layout))
        val set = ByteBuffer.wrap(received(223, 2, 1)[0]).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(1280 to 1024, set.getShort(0).toInt() to set.getShort(2).toInt())
    }
}
