/*
 * Handles the system quick-menu ids. 3001 opens the connection screen, labelled with the gateway
 * address. 3003 and 3004 show system info and start program execution, and 3005 to 3007 open a
 * confirm dialog for log-off, restart or shutdown. Each dialog logs a screen event before it
 * shows, and pairs a confirm action that sends the system command with a cancel action that only
 * dismisses the dialog. 3002 has no branch, so, like any unmatched id, it only restarts the
 * idle-hide task.
 */
package com.raltetix.rx.remote

import app.core.Analytics
import app.core.QuickMenuAction
import raltetix.AndroidViewer.R

class QuickMenuSystemHandler(private val activity: ViewerForPcActivity) : (QuickMenuAction) -> Unit {
    override fun invoke(quickMenuAction: QuickMenuAction) {
        when (quickMenuAction.actionId()) {
            // The label is built as the text Gateway, then the address from the view model in
            // parentheses.
            3001 -> activity.startConnectionActivity("Gateway (" + activity.remoteViewModel.gatewayAddress() + ")")
            3003 -> activity.remoteViewModel.showSystemInfo()
            3004 -> activity.startProgramExec()

            // mask 1 with a null title: the dialog title takes its default value
            3005 -> {
                val logoffAction = LogoffConfirmAction(activity)
                val cancelAction = LogoffCancelAction(activity)
                Analytics.logScreen(activity, "pop_log_off")
                ViewerForPcActivity.showConfirmDialog(activity, null, activity.getString(R.string.msg_logoff), logoffAction, cancelAction, 1, null)
            }
            3006 -> {
                val restartAction = RestartConfirmAction(activity)
                val cancelAction = RestartCancelAction(activity)
                Analytics.logScreen(activity, "pop_system_restart")
                ViewerForPcActivity.showConfirmDialog(activity, null, activity.getString(R.string.msg_restart), restartAction, cancelAction, 1, null)
            }
            3007 -> {
                val shutdownAction = ShutdownConfirmAction(activity)
                val cancelAction = ShutdownCancelAction(activity)
                Analytics.logScreen(activity, "pop_shutdown")
                ViewerForPcActivity.showConfirmDialog(activity, null, activity.getString(R.string.msg_remoteclose), shutdownAction, cancelAction, 1, null)
            }
        }

        activity.getIdleHideTask().restart()
    }
}
