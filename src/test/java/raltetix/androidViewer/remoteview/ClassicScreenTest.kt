package raltetix.androidViewer.remoteview

import agent.AgentStub
import android.app.Activity
import android.app.AppOpsManager
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.provider.MediaStore
import android.widget.TextView
import app.core.FpsSettingRepository
import app.core.Priority
import com.raltetix.library.mqtt.service.RSPushService
import com.raltetix.rx.remote.RxQuickMenuTest.Pictures
import org.robolectric.shadows.ShadowEnvironment
import raltetix.androidViewer.settings.fps.FPSSettingsActivity
import testsupport.PushServer
import testsupport.texts
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.graphics.BitmapFactory
import android.os.Environment
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.wifi.WifiManager
import app.core.PushClient
import org.robolectric.shadows.ShadowNetworkInfo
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
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import raltetix.AndroidViewer.R
import raltetix.androidViewer5x.agentList.AgentListActivity
import testsupport.OFFICE_GROUP
import testsupport.STAND_IN_AES
import testsupport.ShownSurfaceView
import testsupport.awaitStart
import testsupport.loginOnScreen
import testsupport.officePc1
import testsupport.openAgentInfo
import testsupport.openAgentList
import testsupport.loginToWebStandIn
import testsupport.tap5xRow
import testsupport.returnsBeforeTheAnswer
import unnamed.AppState
import webservice.WebServiceStub
import java.nio.ByteBuffer
import java.nio.ByteOrder
import testsupport.await
import java.io.StringReader

/**
 * The classic session's screen (ScreenCanvasActivity) opened from the 5.x agent list of a 5.x server's user against
 * the stand-in remote computer: its touch, keys and menus reach the agent as the messages the code builds.
 */
@RunWith(RobolectricTestRunner::class)
class ClassicScreenTest {
    private lateinit var stub: WebServiceStub
    private lateinit var agent: AgentStub
    private lateinit var list: Intent
    private var webPort = 0

    @Before
    fun start() {
        agent = AgentStub()
        val port = agent.start(0)
        // At the root: pc-1 locks the viewer by hand (lock type 2), pc-2 automatically (1) and offers HX; phone is an Android agent.
        stub = WebServiceStub(StringReader("""{"users":[{"company":"acme","id":"carol","password":"secret3","email":"carol@acme.example","userKey":"UK-CAROL","server5x":true},
            {"company":"acme","id":"alice","password":"secret1","email":"alice@acme.example","userKey":"UK-ALICE"}],
            $STAND_IN_AES,$OFFICE_GROUP,"agents":[${officePc1("port" to "$port", "inputLock" to "1", "lockTime" to "1", "lockType" to "2")},
            {"guid":"AG-2","name":"pc-2","group":"0","status":"1","os":"Windows 11","ip":"127.0.0.1","mac":"00-11","expired":"","port":"$port","lockTime":"1","lockType":"1","videoControlMode":"1"},
            {"guid":"AG-M","name":"phone","group":"0","status":"1","os":"Android 14","ip":"127.0.0.1","mac":"00-22","expired":"","port":"$port","extend":"80"}]}"""))
        webPort = stub.start(0)
        loginToWebStandIn(webPort, "carol", "secret3")
        // On Wi-Fi: a metered network hides the list's groups.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        list = loginOnScreen("carol", "secret3")!!
    }

    private var opened: ScreenCanvasActivity? = null

    @After
    fun stop() {
        opened?.releaseSession()
        AppState.getInstance().connection?.close()
        agent.stop()
        stub.stop()
    }

    /** The screen the tap on [name]'s row in the 5.x list the login started starts, with the session service the phone would bind. */
    private fun startControl(name: String): Intent {
        val root = Robolectric.buildActivity(AgentListActivity::class.java, list).setup().get()
        val app = RuntimeEnvironment.getApplication()
        val service = Intent(app, RemoteViewServiceImpl::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(service.component, Robolectric.setupService(RemoteViewServiceImpl::class.java).onBind(service))
        tap5xRow(root, name)
        return awaitStart(root)!!
    }

    /** Control of [name] from the 5.x list; the canvas once it has drawn the agent's first frame. */
    private fun openCanvas(name: String = "pc-1"): ScreenCanvasActivity {
        val canvas = Robolectric.buildActivity(ScreenCanvasActivity::class.java, startControl(name)).setup().get()
        opened = canvas
        assertNotNull("the agent's screen is drawn", await { AppState.getInstance().frameBitmap?.getPixel(0, 0)?.takeIf { it == AgentStub.COLOR } })
        assertNotNull("the session has started", await { canvas.takeIf { !it.sessionStarting } })
        // Its "open at start" box ticked, as it is at first, the quick menu opens as the session starts.
        assertEquals(QuickMenuActivity::class.java.name, shadowOf(canvas).nextStartedActivity?.component?.className)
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

    /** A tap on a point of the canvas reaches the agent as the point of its screen that the canvas shows there. */
    @Test
    @Config(shadows = [ShownSurfaceView::class])
    fun touchLandsWhereTheCanvasShowsIt() {
        val canvas = openCanvas()
        val view = canvas.currentCanvas as View
        // The phone draws the frame, which fits it to the canvas.
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val down = SystemClock.uptimeMillis()
        canvas.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + 100f, at[1] + 80f, 0))
        canvas.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, at[0] + 100f, at[1] + 80f, 0))
        val sent = ByteBuffer.wrap(received(216, 2, 1)[0]).order(ByteOrder.LITTLE_ENDIAN)
        assertTrue("the frame is scaled to the canvas", canvas.currentCanvas.toScreenX(100) in 1..1919)
        assertEquals(canvas.currentCanvas.toScreenX(100) to canvas.currentCanvas.toScreenY(80), sent.getInt(0) to sent.getInt(4))
    }

    /** In cursor mode (Mode) a drag moves the agent's pointer with the cursor, whose button clicks where it points. */
    @Test
    @Config(shadows = [ShownSurfaceView::class])
    fun cursorModeMovesAndClicksAtTheCursor() {
        val canvas = openCanvas()
        val view = canvas.currentCanvas as View
        view.draw(Canvas(Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)))
        menu(canvas, MenuItemView.MenuType.ControlMode)
        val cursor = canvas.findViewById<View>(R.id.cursor_layout)!!.layoutParams as android.widget.RelativeLayout.LayoutParams
        val down = SystemClock.uptimeMillis()
        canvas.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100f, 200f, 0))
        canvas.window.decorView.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_MOVE, 140f, 240f, 0))
        fun pointed() = canvas.currentCanvas.toScreenX(cursor.leftMargin) to canvas.currentCanvas.toScreenY(cursor.topMargin)
        val moved = pointed()
        assertTrue("the cursor points into the agent's screen", moved.first in 0..1919 && moved.second in 0..1079)
        press(canvas.findViewById(R.id.mousebuttonlayout)!!)
        val sent = received(216, 2, 3).map { ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN).let { b -> Triple(b.getInt(0), b.getInt(4), it[8].toInt()) } }
        val (x, y) = pointed()
        assertEquals(listOf(Triple(moved.first, moved.second, 0), Triple(x, y, 1), Triple(x, y, 0)), sent.takeLast(3))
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

    /** Letters typed one at a time in the key panel's field, and several at once, each reach the agent. */
    @Test
    fun typedLettersAllReachTheAgent() {
        val canvas = openCanvas()
        menu(canvas, MenuItemView.MenuType.Keyboard)
        for (letter in listOf("O", "k", "7")) {
            canvas.textInput.append(letter)
            shadowOf(Looper.getMainLooper()).idle()
        }
        canvas.textInput.setText("pq")
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Ok7pq".flatMap { listOf(it.code to true, it.code to false) }, keys(10))
    }

    /** The key panel's special-keys button shows the special keyboard, whose keys are sent. */
    @Test
    fun specialKeyboardShowsAndSendsItsKeys() {
        val canvas = openCanvas()
        menu(canvas, MenuItemView.MenuType.Keyboard)
        canvas.findViewById<View>(R.id.btnkeyboardtype1)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val esc = canvas.findViewById<ViewGroup>(R.id.specialkeyboardlayout)!!.findViewById<View>(R.id.key_esc)!!
        assertTrue(esc.isShown && esc.width > 0 && esc.height > 0)
        press(esc)
        assertEquals(listOf(0xff1b to true, 0xff1b to false), keys(2))
    }

    @Test
    fun shortcutsAreSent() {
        val canvas = openCanvas()
        // The shortcut menu: Ctrl+Alt+Del, copy and paste.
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
        assertNotNull(await { AppState.getInstance().frameBitmap?.takeIf { it.width == 1280 && it.height == 1024 } })

        menu(canvas, MenuItemView.MenuType.Screen)
        popup(canvas, R.id.toggle_button_moniter_lock)
        assertEquals(1, received(222, 50, 1).size)
        menu(canvas, MenuItemView.MenuType.Screen)
        popup(canvas, R.id.toggle_button_moniter_lock)
        assertEquals(1, received(222, 51, 1).size)
    }

    /** A second tap on the one row left while the picker closes keeps the monitor first chosen. */
    @Test
    fun monitorPickerKeepsTheFirstChoice() {
        val canvas = openCanvas()
        await { AppState.getInstance().screenInfo }
        menu(canvas, MenuItemView.MenuType.Screen)
        popup(canvas, R.id.btn_monitor_switch)
        val pick = shadowOf(canvas).nextStartedActivityForResult
        val select = Robolectric.buildActivity(MonitorSelectActivity::class.java, pick.intent).setup().get()
        val list = select.findViewById<android.widget.ListView>(R.id.monitor_list)!!
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        shadowOf(canvas).receiveResult(pick.intent, shadowOf(select).resultCode, shadowOf(select).resultIntent)
        val switched = received(205, 2, 1)
        assertEquals(2, ByteBuffer.wrap(switched[0]).order(ByteOrder.LITTLE_ENDIAN).getInt(0))
        // The second monitor's screen is drawn (and the switch is over before the session is released for the next test).
        assertNotNull(await { AppState.getInstance().frameBitmap?.takeIf { it.width == 1280 && it.height == 1024 } })
    }

    @Test
    fun connectionInfoShowsTheSession() {
        val canvas = openCanvas()
        menu(canvas, MenuItemView.MenuType.Tools)
        popup(canvas, R.id.btn_connection_info)
        val info = Robolectric.buildActivity(ConnectionActivity::class.java, shadowOf(canvas).nextStartedActivity).setup().get()
        val list = info.findViewById<android.widget.ListView>(R.id.connectinfo_list)!!
        val texts = (0 until list.adapter.count).map { (list.adapter.getItem(it) as app.core.InfoItem).value }.joinToString("|")
        assertTrue(texts, texts.contains("pc-1") && texts.contains("Windows 11") && texts.contains("Gateway (127.0.0.1)"))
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

    /** The Wi-Fi network lost, with no other network: the viewer leaves the session. */
    @Test
    fun lostWifiEndsTheSession() {
        val canvas = openCanvas()
        val lost = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        shadowOf(canvas.getSystemService(ConnectivityManager::class.java)).run { setNetworkInfo(ConnectivityManager.TYPE_WIFI, lost); setActiveNetworkInfo(lost) }
        canvas.sendBroadcast(Intent(WifiManager.NETWORK_STATE_CHANGED_ACTION))
        await(15_000) { canvas.takeIf { it.isFinishing } }
        assertTrue(canvas.isFinishing)
        assertEquals(1, received(200, 8, 1).size)
    }

    /** Idle past an agent's lock time in automatic mode: the lock screen opens, and the login password unlocks it. */
    @Test
    fun idleInAutomaticModeLocksAndThePasswordUnlocks() {
        val canvas = openCanvas("pc-2")
        canvas.lastActivityTime = System.currentTimeMillis() - 120_000
        val locked = await(15_000) { shadowOf(canvas).nextStartedActivity }!!
        assertEquals(ScreenLockActivity::class.java.name, locked.component!!.className)
        val lock = Robolectric.buildActivity(ScreenLockActivity::class.java, locked).setup().get()
        lock.findViewById<EditText>(R.id.screenlockpwdedit)!!.setText("wrong")
        lock.Click_ButtomTitle(lock.findViewById(R.id.bottom_title_layout))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!lock.isFinishing)
        lock.findViewById<EditText>(R.id.screenlockpwdedit)!!.setText("secret3")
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
        assertEquals(View.VISIBLE, canvas.menuBar.itemQuickmenu.visibility)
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

    /** The mobile agent's screen: its video reaches the phone's decoder and the loading dialog goes; a touch and the toolbar's keys reach the agent. */
    @Test
    fun mobileTargetsScreenShowsAndTouchAndKeysAreSent() {
        // The phone's H.264 decoder (Robolectric has none), which keeps the size of each access unit it takes.
        val decoded = java.util.concurrent.CopyOnWriteArrayList<Int>()
        org.robolectric.shadows.ShadowMediaCodecList.addCodec(org.robolectric.shadows.MediaCodecInfoBuilder.newBuilder().setName("avc.decoder")
            .setCapabilities(org.robolectric.shadows.MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(android.media.MediaFormat.createVideoFormat("video/avc", 1920, 1080))
                .setColorFormats(intArrayOf(android.media.MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface))
                .setProfileLevels(arrayOf(android.media.MediaCodecInfo.CodecProfileLevel().apply { profile = 1; level = 0x4000 })).build()).build())
        org.robolectric.shadows.ShadowMediaCodec.addDecoder("avc.decoder", org.robolectric.shadows.ShadowMediaCodec.CodecConfig(4 shl 20, 16) { input, _ ->
            decoded.add(input.remaining()); input.position(input.limit()) })
        val started = startControl("phone")
        assertEquals(ScreenCanvasMobileActivity::class.java.name, started.component!!.className)
        val screen = Robolectric.buildActivity(ScreenCanvasMobileActivity::class.java, started).setup()
        val mobile = screen.get()
        assertNotNull("the agent's video is decoded", await { decoded.firstOrNull() })
        assertNotNull("the loading dialog goes", await { mobile.takeIf { !it.isProgressShowing } })
        // A touch in the middle of the canvas is the middle of the agent's 1920 x 1080 screen.
        val view = mobile.findViewById<View>(R.id.canvas_surface_hx)!!
        val down = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.width / 2f, view.height / 2f, 0))
        val touch = ByteBuffer.wrap(received(216, 2, 1)[0]).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(960 to 540, touch.getInt(0) to touch.getInt(4))
        val binding = androidx.databinding.DataBindingUtil.findBinding<app.core.CanvasScreenBinding>(mobile.findViewById(R.id.txt_packet_size)!!)!!
        binding.toolsView.firstIcon.performClick()
        binding.toolsView.secondIcon.performClick()
        binding.toolsView.thirdIcon.performClick()
        val sent = received(216, 4, 3).map { ByteBuffer.wrap(it).order(ByteOrder.LITTLE_ENDIAN).getInt(0) }
        assertEquals(listOf(android.view.KeyEvent.KEYCODE_BACK, android.view.KeyEvent.KEYCODE_HOME, android.view.KeyEvent.KEYCODE_APP_SWITCH), sent)
        screen.pause().stop().destroy()
    }

    /** An agent that offers HX (the access check's video control mode) shows the HX choice, which Apply sends. */
    @Test
    fun qualityChoiceIsSent() {
        val canvas = openCanvas("pc-2")
        menu(canvas, MenuItemView.MenuType.Settings)
        popup(canvas, R.id.btn_color_quality)
        val settings = Robolectric.buildActivity(ScreenSettingActivity::class.java, shadowOf(canvas).nextStartedActivity).setup().get()
        assertTrue(canvas.getString(R.string.menu_setting_control_quality) in texts(settings.window.decorView))
        assertTrue(settings.findViewById<View>(R.id.quality_hx)!!.isShown)
        press(settings.findViewById(R.id.quality_hx)!!)
        settings.findViewById<View>(R.id.bottom_title_layout)!!.performClick()
        val option = ByteBuffer.wrap(received(217, 4, 1).last()).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(2, option.getInt(28))   // mask: encode mode
        assertEquals(1, option.getInt(36))   // encode mode: HX on
    }

    @Test
    fun resolutionChoiceIsSent() {
        val canvas = openCanvas()
        menu(canvas, MenuItemView.MenuType.Settings)
        popup(canvas, R.id.btn_resolution_quality)
        // The screen asks the agent for its resolutions and lists them between blank rows; it opens without waiting for
        // the agent's answer.
        GlobalState.resolutionReady = false
        lateinit var screen: Activity
        assertTrue(returnsBeforeTheAnswer(agent.received) {
            screen = Robolectric.buildActivity(raltetix.androidViewer.settings.resolution.ResolutionSettingActivity::class.java,
                shadowOf(canvas).nextStartedActivity).setup().get()
        })
        val list = screen.findViewById<android.widget.ListView>(R.id.listview)!!
        assertEquals(8, await { list.adapter?.count?.takeIf { it == 8 } })
        // Scrolled one row down, 1280x1024 stands in the middle; Apply sends it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 240)
        list.setSelection(1)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(240, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 240)
        shadowOf(list).onScrollListener.onScrollStateChanged(list, android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
        screen.findViewById<View>(R.id.bottom_title_layout)!!.performClick()
        val set = ByteBuffer.wrap(received(223, 2, 1)[0]).order(ByteOrder.LITTLE_ENDIAN)
        assertEquals(1280 to 1024, set.getShort(0).toInt() to set.getShort(2).toInt())
        // The agent's screen takes that size, and the canvas shows its next frame whole.
        assertNotNull(await { AppState.getInstance().frameBitmap?.takeIf { it.width == 1280 && it.height == 1024 && it.getPixel(1279, 1023) == AgentStub.COLOR } })
    }

    /** The settings menu's items read as the screens they open; the frame-rate one opens the FPS screen, whose picked level Apply saves. */
    @Test
    fun fpsScreenSavesThePickedLevel() {
        val canvas = openCanvas()
        menu(canvas, MenuItemView.MenuType.Settings)
        assertEquals(listOf(R.string.menu_setting_color_quality, R.string.menu_setting_control_quality, R.string.fps_setting_title).map { canvas.getString(it) },
            texts(canvas.menuContextLayout).take(3))
        popup(canvas, R.id.btn_fps_quality)
        val fps = Robolectric.buildActivity(FPSSettingsActivity::class.java, shadowOf(canvas).nextStartedActivity).setup().get()
        val high = fps.findViewById<View>(R.id.txt_title_quality_fps_high)!!
        assertEquals(fps.getString(R.string.fps_setting_high), (high as TextView).text.toString())
        (high.parent.parent as View).performClick()
        findText(fps.window.decorView, fps.getString(R.string.apply))!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Priority.HIGH, FpsSettingRepository().currentLevel())
        assertTrue(fps.isFinishing)
    }

    /** The tools menu's system screen shows the agent's system facts, its process screen the agent's processes. */
    @Test
    fun systemInfoAndProcessesAreShown() {
        val canvas = openCanvas()
        menu(canvas, MenuItemView.MenuType.Tools)
        popup(canvas, R.id.btn_system_info)
        val system = Robolectric.buildActivity(SystemActivity::class.java, shadowOf(canvas).nextStartedActivity).setup().get()
        assertNotNull(await { texts(system.findViewById(R.id.systeminfo_list)!!).takeIf { System.getProperty("os.name") in it } })
        menu(canvas, MenuItemView.MenuType.Tools)
        popup(canvas, R.id.btn_process_info)
        val processes = Robolectric.buildActivity(ProcessActivity::class.java, shadowOf(canvas).nextStartedActivity).setup().get()
        // The stand-in runs in this process, which it lists among its own.
        assertNotNull(await { texts(processes.findViewById(R.id.systeminfo_list)!!).takeIf { ProcessHandle.current().pid().toString() in it } })
    }

    /**
     * The screenshot button of the phone's Agent info tapped, with the phone's push service and its pictures with
     * all-files access; the Agent info screen.
     */
    private fun tapPhoneScreenshot(): Activity {
        val app = RuntimeEnvironment.getApplication()
        val pushName = ComponentName(app.packageName, RSPushService::class.java.name)
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(Intent().setComponent(pushName), pushName,
            Robolectric.setupService(RSPushService::class.java).onBind(null))
        Robolectric.setupContentProvider(Pictures::class.java, MediaStore.AUTHORITY)
        ShadowEnvironment.addExternalDir("sdcard")
        shadowOf(app.packageManager).setPackagesForUid(app.applicationInfo.uid, app.packageName)
        shadowOf(app.getSystemService(AppOpsManager::class.java)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
            app.applicationInfo.uid, app.packageName, AppOpsManager.MODE_ALLOWED)
        // A 6.x server's user: only its agent list says that mobile agents may be controlled (a 5.x user's
        // Agent info keeps an Android agent's screenshot button disabled).
        loginToWebStandIn(webPort)
        val info = openAgentInfo(openAgentList(), "phone")
        await { info.findViewById<View>(R.id.btnScreenShot)!!.takeIf { it.isShown && it.isEnabled } }!!.performClick()
        return info
    }

    /** An Android agent's screenshot from Agent info comes through the push server the access check names, and is saved. */
    @Test
    fun mobileAgentsScreenshotComesThroughThePushServer() {
        val push = PushServer()
        try {
            stub.pushServer = "127.0.0.1:${push.port}"
            tapPhoneScreenshot()
            val saved = Pictures.file()
            assertNotNull(await(20_000) { saved.takeIf { it.exists() && it.length() > 0 } })
            assertTrue(WebServiceStub.screenshot("3366cc").contentEquals(saved.readBytes()))
        } finally {
            push.stop()
        }
    }

    /** Where the access check names no push server, the screenshot's push client binds, finds none and the app goes on. */
    @Test
    fun mobileScreenshotWithoutAPushServerGoesOn() {
        val info = tapPhoneScreenshot()
        assertNotNull(await { shadowOf(RuntimeEnvironment.getApplication()).boundServiceConnections.firstOrNull { it.javaClass.enclosingClass == PushClient::class.java } })
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(!info.isFinishing)
    }

    private fun findText(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { findText(v.getChildAt(it), text) }
        else -> null
    }
}

/** The session's state is process-wide: released as the screen's close does, for the next test (StartControlTest's too). */
fun ScreenCanvasActivity.releaseSession() {
    // The session's reader may still be handling a message (a new screen size sets the shared bitmap state): it ends
    // once releaseRemote closes the channel, before that state is cleared.
    val readers = Thread.getAllStackTraces().keys.filter { it.name == "session-0" }
    releaseRemote()
    readers.forEach { it.join(5_000) }
    releaseResources()
}
