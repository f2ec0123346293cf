/*
 * Confirm callback of the shutdown dialog: logs ev_system_shutdown, then sends SYSTEMSHUTDOWN with
 * 5006 and 2 through the view model.
 */
package com.raltetix.rx.remote

import app.core.Analytics

class ShutdownConfirmAction(private val activity: ViewerForPcActivity) : () -> Unit {
    override fun invoke() {
        Analytics.logEvent("ev_system_shutdown")
        activity.remoteViewModel.executeSystemCommand(
            "SYSTEMSHUTDOWN",
            5006, 2
        )
    }
}
