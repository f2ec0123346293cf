/*
 * Binds to the remote view service while its lifecycle owner is started and forwards key presses
 * to the session the binder exposes. Alongside forwarding, it mirrors the pressed state of four
 * modifier keys and the current screen mode as read-only LiveData. Key events sent with no session
 * bound are dropped, but the modifier state still changes. Setting the screen mode to
 * `KeyType.None` sends a release for every modifier. The start and stop hooks fire only if the
 * instance is added as an observer of a lifecycle.
 */
package raltetix.androidViewer.remoteview.input.viewmodel

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import app.core.AppViewModel
import app.core.KeyType
import app.core.Logger2
import app.core.RemoteViewBinder
import app.core.StateEventObserver
import app.core.ValueLiveData
import app.core.asLiveData
import com.raltetix.remoteview.service.RemoteViewServiceImpl
import com.raltetix.remoteview.service.RemoteViewSession

class KeyCombineViewModel(app: Application) : AppViewModel(app), StateEventObserver {
    private val hostApplication = app
    /**
     * Each modifier keeps a private mutable holder and exposes it through a read-only LiveData,
     * starting unpressed.
     */
    private val altKeyState: ValueLiveData<Boolean> = ValueLiveData(false)
    val altKeyPressed: LiveData<Boolean> = altKeyState.asLiveData()
    private val ctrlKeyState: ValueLiveData<Boolean> = ValueLiveData(false)
    val ctrlKeyPressed: LiveData<Boolean> = ctrlKeyState.asLiveData()
    private val shiftKeyState: ValueLiveData<Boolean> = ValueLiveData(false)
    val shiftKeyPressed: LiveData<Boolean> = shiftKeyState.asLiveData()
    private val metaKeyState: ValueLiveData<Boolean> = ValueLiveData(false)
    val metaKeyPressed: LiveData<Boolean> = metaKeyState.asLiveData()

    private val screenModeState: ValueLiveData<KeyType> = ValueLiveData(KeyType.None)
    val screenMode: LiveData<KeyType> = screenModeState.asLiveData()
    /**
     * Unlike the others, this starts with no value, so observers receive nothing until a session
     * connects or the service drops.
     */
    private val connectedState: ValueLiveData<Boolean> = ValueLiveData()
    val connected: LiveData<Boolean> = connectedState

    private var remoteService: RemoteViewSession? = null
    private val serviceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            val service = (binder as RemoteViewBinder).remoteViewService
            val controller = service.controller
            Logger2.log("onServiceConnected")
            remoteService = controller
            updateConnectionState()
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            remoteService = null
            connectedState.value = false
        }
    }

    // Modifier key codes: 65505 shift, 65513 alt, 65507 ctrl, 65516 meta
    fun releaseAllModifiers() {
        sendKeyEvent(65505, false)
        sendKeyEvent(65513, false)
        sendKeyEvent(65507, false)
        sendKeyEvent(65516, false)
    }

    /**
     * Codes outside the four modifiers return early, so ordinary keys leave all modifier states
     * untouched.
     */
    private fun setModifierState(keyEvent: Int, isPressed: Boolean) {
        val liveData = when (keyEvent) {
            65513 -> altKeyState
            65507 -> ctrlKeyState
            65505 -> shiftKeyState
            65516 -> metaKeyState
            else -> return
        }
        liveData.value = isPressed
    }

    /**
     * Without a session this writes nothing, and `connected` keeps its last value.
     */
    private fun updateConnectionState() {
        remoteService?.let {
            connectedState.value = it.isConnected
        }
    }

    /**
     * The modifier state is updated even when `remoteService` is null, so the UI can show a
     * modifier as held although nothing was sent.
     */
    fun sendKeyEvent(keyEvent: Int, isPressed: Boolean) {
        remoteService?.sendKey(keyEvent, isPressed, 0)
        setModifierState(keyEvent, isPressed)
    }

    fun setScreenMode(type: KeyType) {
        screenModeState.value = type
        // Because `KeyType.None` is the `when` subject, the `type` branch is an equality test, and
        // modifiers are released only when the new mode is `None`.
        when (KeyType.None) {
            type -> releaseAllModifiers()
            else -> {}
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStartScreen() {
        hostApplication.bindService(Intent(hostApplication, RemoteViewServiceImpl::class.java).apply {
            // The explicit component replaces the one built from the context, so the binding
            // targets this fixed package name.
            component = ComponentName("raltetix.AndroidViewer", RemoteViewServiceImpl::class.java.name)
        }, serviceConnection, Context.BIND_AUTO_CREATE)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStopScreen() {
        // Android does not call `onServiceDisconnected` on a normal unbind, so `remoteService`
        // still holds the session after this.
        hostApplication.unbindService(serviceConnection)
    }

    /**
     * The session is disconnected and dropped, but `connectedState` is left as it was.
     */
    fun release() {
        remoteService?.disconnect()
        remoteService = null
    }
}
