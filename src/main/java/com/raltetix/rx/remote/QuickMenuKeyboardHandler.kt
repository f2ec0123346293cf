/*
 * Keyboard-shortcut handler for the quick menu: invoked with a QuickMenuAction, it reads actionId
 * and calls the matching shortcut method on activity.remoteViewModel, one branch per id from 4001
 * to 4012. After the when it restarts the activity's idle-hide task, the same closing step that
 * the main, navigation and system handlers take.
 */
package com.raltetix.rx.remote

import app.core.Analytics
import app.core.QuickMenuAction

/**
 * Sends key combinations by the ids of ShortcutQuickMenu. Each id logs its analytics event before
 * sending, except 4010 (Ctrl+Space) and 4012 (Enter), which send without logging.
 */
class QuickMenuKeyboardHandler(private val activity: ViewerForPcActivity) : (QuickMenuAction) -> Unit {
    override fun invoke(quickMenuAction: QuickMenuAction) {
        // The when has no else branch, so an id outside 4001 to 4012 sends no shortcut and logs
        // nothing, but still reaches the restart below.
        when (quickMenuAction.actionId()) {
            4001 -> {
                Analytics.logEvent("ev_ctrl_alt_del")
                activity.remoteViewModel.shortcutCtrlAltDel()
            }
            4002 -> {
                Analytics.logEvent("ev_ctrl_c")
                activity.remoteViewModel.shortcutCopy()
            }
            4003 -> {
                Analytics.logEvent("ev_ctrl_v")
                activity.remoteViewModel.shortcutPaste()
            }
            4004 -> {
                Analytics.logEvent("ev_ctrl_x")
                activity.remoteViewModel.shortcutCut()
            }
            4005 -> {
                Analytics.logEvent("ev_ctrl_a")
                activity.remoteViewModel.shortcutSelectAll()
            }
            4006 -> {
                Analytics.logEvent("ev_alt_f4")
                activity.remoteViewModel.shortcutCloseWindow()
            }
            4007 -> {
                Analytics.logEvent("ev_win_d")
                activity.remoteViewModel.shortcutMoveDesktop()
            }
            4008 -> {
                Analytics.logEvent("ev_win_l")
                activity.remoteViewModel.shortcutSystemLock()
            }
            4009 -> {
                Analytics.logEvent("ev_win_e")
                activity.remoteViewModel.shortcutRunExploer()
            }
            4010 -> activity.remoteViewModel.shortcutCtrlSpace()
            4011 -> {
                Analytics.logEvent("ev_win_r")
                activity.remoteViewModel.shortcutRunProgram()
            }
            4012 -> activity.remoteViewModel.shortcutCtrlEnter()
        }

        // This runs after every id, matched or not, so any use of this menu restarts the idle-hide
        // task.
        activity.getIdleHideTask().restart()
    }
}
