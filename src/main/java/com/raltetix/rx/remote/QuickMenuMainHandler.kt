/*
 * Handles the main quick-menu ids 1001 to 1008, each acting on the activity or its view model: the
 * monitor picker or toast, screen lock, auto-rotate, the protocol flag, screen capture, the start
 * screen fix, and resolution settings. The three toggle ids pass the action's enabled() value
 * straight through. Like the other quick-menu handlers, it restarts the idle-hide task once the
 * when is done.
 */
package com.raltetix.rx.remote

import android.content.Intent
import android.os.Build
import com.raltetix.rx.remote.view.resolution.ResolutionSettingActivity
import app.core.Analytics
import app.core.QuickMenuAction
import raltetix.AndroidViewer.R
import raltetix.androidViewer.remoteview.MonitorSelectActivity

class QuickMenuMainHandler(private val activity: ViewerForPcActivity) : (QuickMenuAction) -> Unit {
    override fun invoke(quickMenuAction: QuickMenuAction) {
        when (quickMenuAction.actionId()) {
            1001 -> {
                // The picker opens only from three monitors up: a monitorCount of 2 takes the
                // toast branch with the current monitor number, and a count of 3 opens
                // MonitorSelectActivity.
                if (activity.remoteViewModel.monitorCount() < 3) {
                    activity.showToast(activity.getString(R.string.msg_screen_monitor_switch,
                        activity.remoteViewModel.currentMonitorNumber().toString()))
                } else {
                    val intent: Intent = Intent(activity, MonitorSelectActivity::class.java)
                        .putExtra("extra_int_monitor_count", activity.remoteViewModel.monitorCount())
                        .putExtra("extra_int_current_monitor_number", activity.remoteViewModel.monitorData.value?.index!! + 1)
                    // Request code 19 marks this result when the picker returns to the activity.
                    activity.startActivityForResult(intent, 19)
                }
                Analytics.logEvent("ev_sound_share_is", true)
            }

            // Ids 1002 to 1004 copy enabled() unchanged into the activity or the view model.
            1002 -> activity.screenLock = quickMenuAction.enabled()
            1003 -> activity.onAutoRotateChanged(quickMenuAction.enabled())
            1004 -> activity.remoteViewModel.setProtocolFlag(quickMenuAction.enabled())
            1005 -> {
                // Capture saves to storage, so it needs the permission. On R and later, a dialog
                // shows first: confirm captures and deny shows a toast.
                if (activity.permExtStor.hasPermission(activity)) {
                    activity.remoteViewModel.screenCapture()
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        activity.showStorageGuideDialog(
                            RequestControlAction(activity),
                            WriteStorageDeniedAction(activity)
                        )
                    } else {
                        // Below R, only the permission request is made here; nothing is
                        // captured in this branch.
                        activity.requestStoragePermission()
                    }
                }
            }
            // Ids 1006 and 1007 set the same value in both the canvas's startScreenFix and
            // remoteOption: 1 also pauses rendering, and 2 also starts drawing.
            1006 -> {
                activity.canvas.run {
                    canvas.startScreenFix = 1
                    pauseRendering()
                }
                activity.remoteOption.setStartScreenFix(1)
            }
            1007 -> {
                activity.canvas.run {
                    canvas.startScreenFix = 2
                    startDrawing()
                }
                activity.remoteOption.setStartScreenFix(2)
            }
            // This uses plain startActivity, so no result comes back to this handler, unlike the
            // picker opened for 1001.
            1008 -> activity.startActivity(Intent(activity, ResolutionSettingActivity::class.java))
        }

        // Reached for every id, unmatched ones included.
        activity.getIdleHideTask().restart()
    }
}
