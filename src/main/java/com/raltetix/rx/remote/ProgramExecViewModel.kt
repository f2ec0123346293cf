package com.raltetix.rx.remote

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import javax.inject.Inject
import app.core.RemoteManager
import app.core.TypeAnnotation
import app.core.ValueLiveData

@TypeAnnotation
class ProgramExecViewModel @Inject constructor(private val remoteManager: RemoteManager) :
    ViewModel() {

    fun executeProcess(processName: String) {
        // Fire-and-forget: this returns before the process request is sent, and the request is
        // dropped if the ViewModel is cleared before the coroutine runs.
        viewModelScope.launch {
            remoteManager.executeProcess(processName)
        }
    }

    private val mutableResult = ValueLiveData<Int>()
    val result: LiveData<Int> = mutableResult

    /**
     * Forwards each result value to observers of result.
     */
    private val sessionListener = object : RemoteManager.ResultListener {
        override fun onResult(value: Int) {
            mutableResult.postValue(value)
        }
    }

    fun unregisterListener() {
        remoteManager.setResultListener(sessionListener)
    }

    fun registerSessionListener(listener: RemoteManager.SessionListener) {
        viewModelScope.launch {
            remoteManager.addSessionListener(listener)
        }
    }

    fun unregisterSessionListener(listener: RemoteManager.SessionListener) {
        // Removal runs asynchronously, so the listener can still receive a status change just
        // after this returns.
        viewModelScope.launch {
            remoteManager.removeSessionListener(listener)
        }
    }

}
