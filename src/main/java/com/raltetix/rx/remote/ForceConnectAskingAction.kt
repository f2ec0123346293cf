package com.raltetix.rx.remote

import app.core.RemoteManager

class ForceConnectAskingAction(val asking: RemoteManager.SessionStatus.ForceConnectAsking,
                               val activity: ViewerForPcActivity) : () -> Unit {
    /**
     * The force-connect request goes out, and the session goes on in this viewer.
     */
    override fun invoke() {
        asking.acceptAction.invoke()
    }
}
