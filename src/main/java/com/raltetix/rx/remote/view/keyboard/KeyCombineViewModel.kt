/*
 * Holds the Alt, Ctrl, Shift and Meta state, a mouse-pointer flag and the current control type as
 * LiveData, exposing distinctUntilChanged views so observers see only real changes. onKeyEvent
 * updates the matching modifier flag and sends a keyboard-control message. Setting the control
 * type to None sends a release for all four left modifiers. Each message is JSON bytes built by
 * PnsDataFactory and sent over the room's "_Control" channel, or dropped when that channel is not
 * open.
 */
package com.raltetix.rx.remote.view.keyboard

import android.view.KeyEvent as AndroidKeyEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.raltetix.protocol.data.PnsDataFactory
import kotlinx.coroutines.launch
import app.core.AppSession
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.distinctUntilChanged
import app.core.KeyType as ControlType
import javax.inject.Inject
import app.core.RemoteManager
import app.core.TypeAnnotation
import app.core.ValueLiveData
import app.core.JsonExtensionsKt.toGsonJson

@TypeAnnotation
class KeyCombineViewModel @Inject constructor(private val remoteManager: RemoteManager) :
    ViewModel(), LifecycleObserver {

    /**
     * Setting true twice in a row emits to observers of altPressedState only once.
     */
    private val altPressed = ValueLiveData(false)
    private val altPressedState = altPressed.distinctUntilChanged()

    private val ctrlPressed = ValueLiveData(false)
    private val ctrlPressedState = ctrlPressed.distinctUntilChanged()

    private val shiftPressed = ValueLiveData(false)
    private val shiftPressedState = shiftPressed.distinctUntilChanged()

    private val metaPressed = ValueLiveData(false)
    private val metaPressedState = metaPressed.distinctUntilChanged()

    private val mousePointer = ValueLiveData(false)
    private val mousePointerState = mousePointer.distinctUntilChanged()


    private val controlType = ValueLiveData(ControlType.None)
    private val controlTypeState = controlType.distinctUntilChanged()

    /**
     * Created with no initial value and exposed without distinctUntilChanged, so repeated equal
     * values still reach observers.
     */
    private val pendingEvent = ValueLiveData<Boolean>()
    private val pendingEventState: LiveData<Boolean> = pendingEvent

    fun dispose() {
    }

    val controlTypeValue: LiveData<ControlType>
        get() = controlTypeState

    fun getAltPressed() = altPressedState
    fun getCtrlPressed() = ctrlPressedState
    fun getPendingEvent() = pendingEventState
    fun getMousePointer() = mousePointerState

    fun isRemoteReady() = remoteManager.hasFeature()


    fun getShiftPressed() = shiftPressedState
    fun getMetaPressed() = metaPressedState

    /**
     * The only work here is remoteManager.flushProtocol, run in viewModelScope, so it is cancelled
     * if the ViewModel is cleared first.
     */
    fun sendCtrlAltDel() {
        viewModelScope.launch {
            remoteManager.flushProtocol()
        }
    }

    /**
     * Sends key-up for all four left modifiers whatever their flags say, but leaves the flags
     * themselves unchanged, so observers keep the previous pressed state.
     */
    private fun releaseModifiers() {
        sendKeyEvent(AndroidKeyEvent.KEYCODE_SHIFT_LEFT, false)
        sendKeyEvent(AndroidKeyEvent.KEYCODE_ALT_LEFT, false)
        sendKeyEvent(AndroidKeyEvent.KEYCODE_CTRL_LEFT, false)
        sendKeyEvent(AndroidKeyEvent.KEYCODE_META_LEFT, false)
    }

    /**
     * For roomId "42" the channel is "42_Control"; isChecked maps to action 1 when pressed and 0
     * when released.
     */
    fun sendKeyEvent(keycode: Int, isChecked: Boolean) {
        val channelId = AppSession.getInstance().authenticateValues.roomId + "_Control"
        val viewerId = AppSession.getInstance().authenticateValues.viewerId
        val json = toGsonJson(PnsDataFactory(viewerId).keyboardControl(
            if (isChecked) 1 else 0, keycode
        )).toByteArray()
        // When the channel is closed, the event is lost with no retry or error.
        if (remoteManager.isChannelOpen(channelId)) {
            remoteManager.getChannel(channelId).send(json, json.size)
        }
    }

    fun setControlType(type: ControlType) {
        controlType.update(type)
        if (type == ControlType.None) {
            releaseModifiers()
        }
    }

    fun setMousePointer(isMousePointer: Boolean) {
        mousePointer.update(isMousePointer)
    }

    /**
     * Only the four left modifier keycodes are handled; any other code, including the right-hand
     * variants, returns early and sends nothing.
     */
    fun onKeyEvent(keyEvent: Int, isPressed: Boolean) {
        val liveData = when (keyEvent) {
            AndroidKeyEvent.KEYCODE_ALT_LEFT -> altPressed
            AndroidKeyEvent.KEYCODE_META_LEFT -> metaPressed
            AndroidKeyEvent.KEYCODE_SHIFT_LEFT -> shiftPressed
            AndroidKeyEvent.KEYCODE_CTRL_LEFT -> ctrlPressed
            else -> return
        }
        // The flag changes before sending, so the UI shows the new state even when the send is
        // skipped.
        liveData.update(isPressed)

        sendKeyEvent(keyEvent, isPressed)
    }
}
