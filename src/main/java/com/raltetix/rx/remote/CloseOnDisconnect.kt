package com.raltetix.rx.remote

import androidx.activity.ComponentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.core.RemoteManager

/**
 * Closes [activity], a screen of the RX session (connection info, program execution, quality), when the session ends:
 * the listener goes in through [register] now and out through [unregister] when the screen is destroyed.
 */
fun closeOnDisconnect(
    activity: ComponentActivity,
    register: (RemoteManager.SessionListener) -> Unit,
    unregister: (RemoteManager.SessionListener) -> Unit
) {
    val listener = object : RemoteManager.SessionListener {
        override fun onStatusChanged(status: RemoteManager.SessionStatus) {
            if (status is RemoteManager.SessionStatus.Disconnected) {
                activity.finish()
            }
        }
    }
    register(listener)
    activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = unregister(listener)
    })
}
