package com.raltetix.rx.remote

import android.app.Dialog
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import dagger.hilt.android.AndroidEntryPoint
import app.core.AppSession
import app.core.RemoteCanvasView
import app.core.RemoteManager
import app.core.RemoteOptionStore
import kotlinx.coroutines.launch
import raltetix.AndroidViewer.R
import raltetix.androidViewer.remoteview.MonitorSelectActivity
import raltetix.androidViewer.tutorial.TutorialActivity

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
        canvas = RemoteCanvasView(this, false)
        (binding.root as ViewGroup).addView(canvas.canvas, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))

        lifecycle.addObserver(remoteViewModel)
        remoteViewModel.remoteStatusLiveData.observe(this) { onSessionStatus(it) }
        remoteViewModel.lockStatusLiveData.observe(this) {
            if (it is RemoteManager.ScreenLockState.Locked) {
                startActivity(Intent(this, ScreenLockActivity::class.java))
            }
        }
        remoteViewModel.statusMessageLiveData.observe(this) { showToast(it) }
        remoteViewModel.connectToAgent(applicationContext) { data -> canvas.drawFrame(data, data.size) }
    }

    override fun getScreenName(): String {
        return localClassName
    }

    private fun onSessionStatus(status: RemoteManager.SessionStatus) {
        when (status) {
            is RemoteManager.SessionStatus.ForceConnectAsking -> showConfirmDialog(
                this, null, getString(status.specialAcceptText),
                ForceConnectAskingAction(status, this), BackActivityOnDenyAction(this), 1, null
            )
            is RemoteManager.SessionStatus.Error -> showAlertDialog(
                null, status.exception.formattedMessage, R.string.common_ok, R.string.rv_cancel,
                BackActivityAction(this), BackActivityOnCancelAction(this)
            )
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

        /**
         * Hides the quick menu's arrow bar. The quick-menu views are not part of this screen yet, so
         * this only stops the idle count.
         */
        fun hideArrowBarOf(activity: ViewerForPcActivity) {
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

        fun startTutorialOf(activity: ViewerForPcActivity, type: Int) {
            activity.startActivity(Intent(activity, TutorialActivity::class.java).putExtra("tutorial_type", type))
        }

        /** Keeps the control mode; the relative-mouse setting is already stored and sent by the caller. */
        fun applyControlModeOf(activity: ViewerForPcActivity, controlMode: Int, relativeMouse: Boolean) {
            activity.remoteOption.setControlMode(controlMode)
        }
    }
}
