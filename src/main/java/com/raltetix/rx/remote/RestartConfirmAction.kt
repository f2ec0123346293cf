/*
 * Confirm callback of the restart dialog: logs ev_system_restart, then sends SYSTEMREBOOT with
 * 5006 and 1.
 */
package com.raltetix.rx.remote

import app.core.Analytics

class RestartConfirmAction(val activity: ViewerForPcActivity) : () -> Unit {
    override fun invoke() {
        Analytics.logEvent("ev_system_restart")
        activity.remoteViewModel.executeSystemCommand(
            "SYSTEMREBOOT",
            5006, 1
        )
    }
}
