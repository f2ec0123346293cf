package com.raltetix.rx.remote

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import javax.inject.Inject
import app.core.RemoteManager
import app.core.TypeAnnotation

/**
 * Follows the RX session for ConnectionActivity, which closes when the session ends.
 */
@TypeAnnotation
class ConnectionViewModel @Inject constructor(private val remoteManager: RemoteManager) :
    ViewModel() {

    fun registerSessionListener(listener: RemoteManager.SessionListener) {
        viewModelScope.launch {
            remoteManager.addSessionListener(listener)
        }
    }

    fun unregisterSessionListener(listener: RemoteManager.SessionListener) {
        viewModelScope.launch {
            remoteManager.removeSessionListener(listener)
        }
    }
}
