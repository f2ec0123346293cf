/*
 * Confirm callback of the log-off dialog: logs ev_log_off, then sends SYSTEMLOGOFF with 5006 and 0
 * through the view model.
 */
package com.raltetix.rx.remote

import app.core.Analytics

class LogoffConfirmAction(val activity: ViewerForPcActivity) : () -> Unit {
    override fun invoke() {
        Analytics.logEvent("ev_log_off")
        activity.remoteViewModel.executeSystemCommand(
            "SYSTEMLOGOFF",
            5006, 0
        )
    }
}
