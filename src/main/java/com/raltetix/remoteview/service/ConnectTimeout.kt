/*
 * Starts a timer when a session reports it is connecting and invokes the callback after
 * timeoutMillis (45000 ms by default), unless an exit event, a ready event or cancelTimeout first
 * cancels the shared IO scope.
 */
package com.raltetix.remoteview.service

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.core.Logger2

class ConnectTimeout(private val timeoutMillis: Long = 45000, private val timeoutCallback: () -> Unit) : RemoteViewSession.SessionEventListener {
    private val scope = CoroutineScope(Dispatchers.IO)
    override fun onChangeStatus(status: RemoteViewSession.SessionEvent) {
        if (status == RemoteViewSession.SessionEvent.ExitEvent || status is RemoteViewSession.SessionEvent.ReadyEvent) {
            Logger2.log("onChangeStatus.$status")
            // Cancelling the scope interrupts the pending delay, so timeoutCallback does not run.
            scope.cancel()
        } else if (status == RemoteViewSession.SessionEvent.ConnectingEvent) {
            Logger2.log("onChangeStatus.$status")
            scope.launch {
                delay(timeoutMillis)
                timeoutCallback.invoke()
            }
        }
    }

    fun cancelTimeout() {
        scope.cancel()
    }

}
