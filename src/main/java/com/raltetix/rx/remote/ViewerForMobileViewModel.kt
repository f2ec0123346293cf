package com.raltetix.rx.remote

import android.app.Application
import androidx.lifecycle.LiveData
import com.raltetix.protocol.data.MessageDataDraw
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import app.core.AppViewModel
import app.core.KeyAction
import app.core.RemoteManager
import app.core.ValueLiveData

/**
 * The mobile viewer's toolbar: navigation keys for the mobile agent and the draw, pointer and laser
 * modes. Exit and close are left to the activity through exitActions.
 */
@HiltViewModel
class ViewerForMobileViewModel @Inject constructor(
    app: Application,
    private val remoteManager: RemoteManager
) : AppViewModel(app) {

    private val drawModeMutable = ValueLiveData(false)
    val drawMode: LiveData<Boolean> = drawModeMutable

    private val pointerModeMutable = ValueLiveData(false)
    val pointerMode: LiveData<Boolean> = pointerModeMutable

    private val laserPointerModeMutable = ValueLiveData(false)
    val laserPointerMode: LiveData<Boolean> = laserPointerModeMutable

    private val exitActionsMutable = ValueLiveData<KeyAction>()
    val exitActions: LiveData<KeyAction> = exitActionsMutable

    fun dispatchAction(action: KeyAction) {
        when (action) {
            KeyAction.EXIT, KeyAction.CLOSE -> exitActionsMutable.value = action
            else -> remoteManager.performAction(action)
        }
    }

    /** Only one of the three modes is on at a time; turning one on turns the others off. */
    fun toggleDrawMode() {
        val enabled = drawModeMutable.value != true
        if (enabled) {
            stopPointerMode()
            stopLaserPointerMode()
            remoteManager.protocolRepository.startDrawMode()
        } else {
            remoteManager.protocolRepository.stopDrawMode()
        }
        drawModeMutable.value = enabled
    }

    fun togglePointerMode() {
        val enabled = pointerModeMutable.value != true
        if (enabled) {
            stopDrawMode()
            stopLaserPointerMode()
        }
        pointerModeMutable.value = enabled
    }

    fun toggleLaserPointerMode() {
        val enabled = laserPointerModeMutable.value != true
        if (enabled) {
            stopDrawMode()
            stopPointerMode()
            remoteManager.protocolRepository.startLaserPointerMode()
        } else {
            remoteManager.protocolRepository.stopLaserPointerMode()
        }
        laserPointerModeMutable.value = enabled
    }

    fun sendDrawPoints(points: List<MessageDataDraw.Point>) {
        remoteManager.sendDrawPoints(points)
    }

    private fun stopDrawMode() {
        if (drawModeMutable.value == true) {
            remoteManager.protocolRepository.stopDrawMode()
            drawModeMutable.value = false
        }
    }

    private fun stopPointerMode() {
        pointerModeMutable.value = false
    }

    private fun stopLaserPointerMode() {
        if (laserPointerModeMutable.value == true) {
            remoteManager.protocolRepository.stopLaserPointerMode()
            laserPointerModeMutable.value = false
        }
    }
}
