package com.raltetix.rx.remote

import app.core.Analytics
import app.core.QuickMenuAction

/**
 * Sends key combinations by id. Ids 4001–4010 log an analytics event before sending, while 4011
 * and 4012 send without logging.
 */
class QuickMenuKeyboardHandler(private val activity: ViewerForPcActivity) : (QuickMenuAction) -> Unit {
    override fun invoke(quickMenuAction: QuickMenuAction) {
        when (quickMenuAction.actionId()) {
            4001 -> {
                Analytics.logEvent("ev_ctrl_alt_del")
                activity.remoteViewModel.sendCtrlAltDel()
            }
            4002 -> {
                Analytics.logEvent("ev_ctrl_c")
                activity.remoteViewModel.sendCtrlC()
            }
            4003 -> {
                Analytics.logEvent("ev_ctrl_x")
                activity.remoteViewModel.sendCtrlX()
            }
            4004 -> {
                Analytics.logEvent("ev_ctrl_v")
                activity.remoteViewModel.sendCtrlV()
            }
            4005 -> {
                Analytics.logEvent("ev_ctrl_a")
                activity.remoteViewModel.sendCtrlA()
            }
            4006 -> {
                Analytics.logEvent("ev_win_l")
                activity.remoteViewModel.sendWinL()
            }
            4007 -> {
                Analytics.logEvent("ev_alt_f4")
                activity.remoteViewModel.sendAltF4()
            }
            4008 -> {
                Analytics.logEvent("ev_win_d")
                activity.remoteViewModel.sendWinD()
            }
            4009 -> {
                Analytics.logEvent("ev_win_r")
                activity.remoteViewModel.sendWinR()
            }
            4010 -> {
                Analytics.logEvent("ev_win_e")
                activity.remoteViewModel.sendWinE()
            }
            4011 -> activity.remoteViewModel.sendEscape()
            4012 -> activity.remoteViewModel.sendCtrlShiftEsc()
        }

        // This runs for every id, unmatched ones included, so each tap delays the auto-hide.
        activity.getIdleHideTask().restart()
    }
}
