package com.raltetix.rx.remote

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import javax.inject.Inject
import app.core.RemoteManager
import app.core.TypeAnnotation

@TypeAnnotation
class ScreenLockViewModel @Inject constructor(private val remoteManager: RemoteManager) :
    ViewModel() {

    /**
     * Fire-and-forget: the activity calls finish() right after this without waiting for release to
     * complete.
     */
    fun release() {
        viewModelScope.launch {
            remoteManager.release()
        }
    }

    fun unlockScreen() {
        viewModelScope.launch {
            remoteManager.enableScreenLock()
        }
    }

    /**
     * Registration is asynchronous, so a status change sent before the coroutine runs is not
     * delivered.
     */
    fun registerSessionListener(listener: RemoteManager.SessionListener) {
        viewModelScope.launch {
            remoteManager.addSessionListener(listener)
        }
    }

    /**
     * Called from the activity's onDestroy, when this view model is already cleared and its scope
     * cancelled, so the listener is removed at once.
     */
    fun unregisterSessionListener(listener: RemoteManager.SessionListener) {
        remoteManager.removeSessionListener(listener)
    }

}
