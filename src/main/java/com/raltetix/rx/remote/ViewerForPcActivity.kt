package com.raltetix.rx.remote

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import app.core.AppSession
import app.core.CursorOverlay
import app.core.KeyType
import app.core.MainQuickMenu
import app.core.NavigationQuickMenu
import app.core.DecoderPreference
import app.core.RemoteCanvasView
import app.core.RemoteManager
import app.core.RemoteOptionStore
import app.core.ScreenshotSaver
import app.core.SettingsQuickMenu
import app.core.QuickMenu
import app.core.ShortcutQuickMenu
import app.core.ToolsQuickMenu
import com.raltetix.protocol.data.MessageDataControl
import com.raltetix.rx.remote.view.keyboard.InputView
import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel
import com.raltetix.rx.remote.view.keyboard.SenseTextWatcher
import com.raltetix.rx.remote.view.keyboard.SpecialKeyboardLayout
import kotlinx.coroutines.launch
import raltetix.AndroidViewer.R
import raltetix.androidViewer.remoteview.MonitorSelectActivity

/**
 * The RX session's viewer for a PC agent: connects through ViewerForPcViewModel, draws the frames on
 * the H.264 canvas and runs the quick-menu actions.
 */
@AndroidEntryPoint
class ViewerForPcActivity : Hilt_ViewerForPcActivity() {

    val remoteViewModel: ViewerForPcViewModel by lazy { ViewModelProvider(this).get(ViewerForPcViewModel::class.java) }

    lateinit var canvas: RemoteCanvasView

    val remoteOption: RemoteOptionStore = RemoteOptionStore.INSTANCE

    private val idleHideTask = IdleHideTask()

    /** The cursor of pointer mode (control mode 1) over the canvas. */
    lateinit var cursorView: CursorOverlay

    /** The keyboard bar, its special keys and the key preview over the canvas. */
    lateinit var keyboard: InputView
    lateinit var specialKeyboard: SpecialKeyboardLayout

    /** The keyboard's edit text, once the keyboard view is set up. */
    var senseTextEditTextOrNull: SenseTextWatcher? = null
    val senseTextEditText: SenseTextWatcher get() = senseTextEditTextOrNull!!

    /** The quick menu's bar at the screen's edge: a button for each menu opens or closes it. */
    lateinit var arrowBar: LinearLayout

    /** Monitor lock of the quick menu; the agent is told on every change. */
    var screenLock: Boolean = false
        set(value) {
            field = value
            remoteViewModel.setScreenLock(value)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        remoteOption.initialize(applicationContext)
        val binding = setContentViewBinding(R.layout.activity_viewer_for_pc, R.layout.layout_common_bg_ns_no_margin)
        hideTitle()
        canvas = RemoteCanvasView(this, DecoderPreference.getInstance(this).usesSoftwareDecoder(AppSession.getInstance().agentInfo.guid))
        (binding.root as ViewGroup).addView(canvas.canvas, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // The cursor's button clicks where the cursor points (a long press: the right button).
        cursorView = CursorOverlay(this) { long -> remoteViewModel.sendClick(canvas.canvas, cursorView.cursorLeftMargin, cursorView.cursorTopMargin, !long) }
        canvas.canvas.setOnTouchListener { _, event -> if (cursorView.isPointerMode) moveCursor(event) else remoteViewModel.sendTouch(canvas.canvas, event) }
        addContentView(cursorView.cursorView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        cursorView.centerCursor()
        cursorView.setCursorVisibility(if (remoteOption.controlMode == RemoteOptionStore.CONTROL_MODE_1) View.VISIBLE else View.GONE)
        arrowBar = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        addQuickMenu(R.drawable.icon_selector_toolbar_shortcut, ShortcutQuickMenu(this, QuickMenuKeyboardHandler(this)))
        addQuickMenu(R.drawable.icon_selector_toolbar_tools, ToolsQuickMenu(this, QuickMenuSystemHandler(this)))
        addQuickMenu(R.drawable.icon_selector_toolbar_screen, MainQuickMenu(this, QuickMenuMainHandler(this)))
        addQuickMenu(R.drawable.icon_selector_toolbar_window, NavigationQuickMenu(this, QuickMenuNavigationHandler(this)))
        addQuickMenu(R.drawable.icon_selector_toolbar_settings, SettingsQuickMenu(this, QuickMenuActionHandler(this)))
        setUpKeyboard()
        addContentView(arrowBar, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END))

        lifecycle.addObserver(remoteViewModel)
        remoteViewModel.remoteStatusLiveData.observe(this) { onSessionStatus(it) }
        remoteViewModel.lockStatusLiveData.observe(this) {
            // The session timeout's lock action: the agent's screen already locked, or its lock asked for.
            if (it is RemoteManager.ScreenLockState.Locked || it is RemoteManager.ScreenLockState.LockRequested) {
                startActivity(Intent(this, ScreenLockActivity::class.java))
            }
            if (it is RemoteManager.ScreenLockState.WillScreenLock) showToast(getString(R.string.msg_screen_lock_in, it.timeSecond))
            if (it is RemoteManager.ScreenLockState.WillShutdown) showToast(getString(R.string.msg_logoff_in, it.timeSecond))
        }
        remoteViewModel.statusMessageLiveData.observe(this) { showToast(it) }
        // A captured screen goes to the device's pictures; a failed capture says why.
        remoteViewModel.screenCaptureStateLiveData.observe(this) {
            when (it) {
                is ViewerForPcViewModel.ScreenCaptureState.ScreenCaptured -> ScreenshotSaver(applicationContext, it.imageData).save()
                is ViewerForPcViewModel.ScreenCaptureState.ScreenCaptureFailure -> showToast(it.exception.formattedMessage)
                else -> {}
            }
        }
        // The selected monitor's size is the size of the frames the canvas decodes; its new decoder starts from a key frame.
        remoteViewModel.monitorData.observe(this) {
            canvas.canvas.setViewSize(it.width, it.height)
            remoteViewModel.requestKeyFrame()
        }
        remoteViewModel.connectToAgent(applicationContext) { data -> canvas.canvas.decodeFrame(data, data.size) }
    }

    /** Pointer mode: the cursor follows the finger, and the agent's pointer with it. */
    private fun moveCursor(event: MotionEvent): Boolean {
        cursorView.cursorLeftMargin = event.x.toInt()
        cursorView.cursorTopMargin = event.y.toInt()
        cursorView.setCursorParam(cursorView.cursorParams)
        remoteViewModel.updateUserActionTime()
        remoteViewModel.sendMouseControl(MessageDataControl.Mouse.Move(), canvas.canvas.viewXToSurfaceX(event.x.toInt()), canvas.canvas.viewYToSurfaceY(event.y.toInt()))
        return true
    }

    private fun setUpKeyboard() {
        val keyCombine = ViewModelProvider(this).get(KeyCombineViewModel::class.java)
        val typing = RelativeLayout(this).apply { visibility = View.INVISIBLE; addView(ImageView(context).apply { id = R.id.typing_view }) }
        addContentView(ConstraintLayout(this).apply { addView(typing, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)) },
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        specialKeyboard = SpecialKeyboardLayout(this).apply { keyCombineViewModel = keyCombine; typingLayout = typing; visibility = View.GONE }
        keyboard = InputView(this, null).apply {
            visibility = View.GONE
            keyEventCallback = { action, keyCode -> remoteViewModel.sendKeyboardControl(action, keyCode) }
            unicodeEventCallback = { remoteViewModel.sendUnicodeText(it) }
            displayCharSendEventCallback = { keyCode, displayChar -> remoteViewModel.sendDisplayChar(keyCode, displayChar) }
            endKeyboardMode = { visibility = View.GONE }
            visiableSpecialKeyboard = {
                specialKeyboard.canvasWidth = canvas.canvas.width
                specialKeyboard.canvasHeight = canvas.canvas.height
                if (it == View.VISIBLE) specialKeyboard.rebuildLayout()
                specialKeyboard.visibility = it
            }
            // Mode 1 is pointer mode, with the cursor on screen; mode 2 is touch mode.
            controlModeCallback = {
                applyControlModeOf(this@ViewerForPcActivity, it, remoteOption.isRelativeMouseEnabled)
                cursorView.setCursorVisibility(if (it == RemoteOptionStore.CONTROL_MODE_1) View.VISIBLE else View.GONE)
            }
            setKeyCombineViewModel(keyCombine)
        }
        // The keyboard follows the screen's lifecycle: its key-combination observers run while the screen is started.
        lifecycle.addObserver(keyboard)
        senseTextEditTextOrNull = keyboard.findViewById(R.id.text_watcher)
        senseTextEditText.setCanvas(keyboard)
        addContentView(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; addView(specialKeyboard); addView(keyboard) },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        arrowBar.addView(ImageView(this).apply {
            setImageResource(R.drawable.icon_selector_toolbar_keyboard)
            setOnClickListener { keyboard.visibility = View.VISIBLE; keyCombine.setControlType(KeyType.TextKeyType) }
        })
    }

    private fun addQuickMenu(icon: Int, menu: QuickMenu) {
        menu.visibility = View.GONE
        arrowBar.addView(ImageView(this).apply {
            setImageResource(icon)
            setOnClickListener { menu.visibility = if (menu.visibility == View.VISIBLE) View.GONE else View.VISIBLE; idleHideTask.restart() }
        })
        arrowBar.addView(menu)
    }

    override fun getScreenName(): String {
        return localClassName
    }

    private fun onSessionStatus(status: RemoteManager.SessionStatus) {
        when (status) {
            is RemoteManager.SessionStatus.ForceConnectAsking -> showConfirmDialog(
                this, null, getString(status.specialAcceptText),
                ForceConnectAskingAction(status, this), { status.denyAction(); BackActivityOnDenyAction(this)() }, 1, null
            )
            is RemoteManager.SessionStatus.Error -> showAlertDialog(
                null, status.exception.formattedMessage, R.string.common_ok, R.string.rv_cancel,
                BackActivityAction(this), BackActivityOnCancelAction(this)
            )
            is RemoteManager.SessionStatus.ConnectRemainTime -> showToast(getString(R.string.msg_viewer_timeout_in, status.timeSecond))
            RemoteManager.SessionStatus.Disconnected, RemoteManager.SessionStatus.Stopped -> {
                hideProgressHandler()
                finish()
            }
            else -> {}
        }
    }

    override fun backPressed(): Boolean {
        showConfirmDialog(this, null, getString(R.string.msg_menu_disconnect), BackActivityAction(this), DismissDialogAction(this), 1, null)
        return false
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 19: the monitor picker returns the 1-based number of the chosen monitor.
        if (requestCode == 19 && resultCode == RESULT_OK && data != null) {
            val number = data.getIntExtra(MonitorSelectActivity.EXTRA_RETURN_SELECTED_MONITOR_NUMBER, 0)
            if (number > 0) {
                remoteViewModel.selectMonitor(number - 1)
            }
        }
    }

    override fun onDestroy() {
        idleHideTask.reset()
        canvas.release()
        super.onDestroy()
    }

    fun getDialogOf(): Dialog? = dialog

    fun getIdleHideTask(): IdleHideTask = idleHideTask

    /** Rotation lock of the quick menu: a locked screen keeps its current orientation. */
    fun onAutoRotateChanged(locked: Boolean) {
        requestedOrientation = if (locked) ActivityInfo.SCREEN_ORIENTATION_LOCKED else ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
        remoteViewModel.rotateUnlock(locked)
    }

    fun requestStoragePermission() {
        permExtStor.requestPermission(this)
    }

    fun startConnectionActivity(title: String) {
        startActivity(Intent(this, ConnectionActivity::class.java).putExtra(ConnectionActivity.EXTRA_TITLE, title))
    }

    fun startProgramExec() {
        startActivity(Intent(this, ProgramExecActivity::class.java))
    }

    fun showMapControlTip(activity: ViewerForPcActivity) {
        activity.showToast(activity.getString(R.string.msg_mac_map_control_to_cmd))
        activity.remoteOption.markMacMapTipShown(AppSession.getInstance().agentInfo.guid)
    }

    /**
     * Hides the quick menu's arrow bar when the menu has been left alone for five seconds; every
     * menu action starts the count again.
     */
    inner class IdleHideTask {
        private val handler = Handler(Looper.getMainLooper())
        private val hide = Runnable { hideArrowBarOf(this@ViewerForPcActivity) }

        fun restart() {
            handler.removeCallbacks(hide)
            handler.postDelayed(hide, 5000L)
        }

        fun reset() {
            handler.removeCallbacks(hide)
        }
    }

    companion object {

        fun getDialogOf(activity: ViewerForPcActivity): Dialog? = activity.dialog

        /** Leaves the session and goes back to the screen that opened the viewer. */
        fun startBackActivityOf(activity: ViewerForPcActivity) {
            activity.lifecycleScope.launch { StartBackActivityResult(activity).invoke(this) }
        }

        suspend fun disconnectOf(activity: ViewerForPcActivity) {
            activity.showProgressHandler()
            activity.remoteViewModel.stopRemoteSession()
            activity.hideProgressHandler()
            activity.finish()
        }

        /** Closes the quick menus and stops the idle count. */
        fun hideArrowBarOf(activity: ViewerForPcActivity) {
            activity.arrowBar.children.filterIsInstance<QuickMenu>().forEach { it.visibility = View.GONE }
            activity.getIdleHideTask().reset()
        }

        /** Bit 1 of mask: no title given, the dialog takes the application name. */
        fun showConfirmDialog(
            activity: ViewerForPcActivity, title: String?, message: String,
            confirmAction: () -> Unit, cancelAction: () -> Unit, mask: Int, marker: Any?
        ) {
            val dialogTitle = if (mask and 1 != 0) activity.getString(R.string.app_name) else title
            activity.showAlertDialog(dialogTitle, message, R.string.common_ok, R.string.rv_cancel, confirmAction, cancelAction)
        }

        fun startQualitySettingOf(activity: ViewerForPcActivity) {
            activity.startActivity(Intent(activity, QualitySettingActivity::class.java))
        }

        /** The tutorial screen is named, not linked: it is built only with its licence check. */
        fun startTutorialOf(activity: ViewerForPcActivity, type: Int) {
            activity.startActivity(Intent().setClassName(activity, "raltetix.androidViewer.tutorial.TutorialActivity").putExtra("tutorial_type", type))
        }

        /** Keeps the control mode; the relative-mouse setting is already stored and sent by the caller. */
        fun applyControlModeOf(activity: ViewerForPcActivity, controlMode: Int, relativeMouse: Boolean) {
            activity.remoteOption.setControlMode(controlMode)
        }
    }
}
