package com.raltetix.rx.remote

import app.core.RemoteManager

class ForceConnectAskingAction(val asking: RemoteManager.SessionStatus.ForceConnectAsking,
                               val activity: ViewerForPcActivity) : () -> Unit {
    /**
     * The force-connect request is issued before startBackActivityOf moves the activity back.
     */
    override fun invoke() {
        asking.acceptAction.invoke()
        ViewerForPcActivity.startBackActivityOf(activity)
    }
}
