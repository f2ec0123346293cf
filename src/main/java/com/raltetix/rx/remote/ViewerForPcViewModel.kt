/*
 * Runs a viewer session against a remote PC agent and turns its callbacks into LiveData for the
 * screen. connectToAgent registers listeners on RemoteManager, connects with a protocol built from
 * AppSession settings, and then starts the flow collectors. Listener callbacks may arrive on any
 * thread, so each one posts its value through viewModelScope. Session status decides when the
 * screen-lock listener is added or removed, and it sets the isActiveSession flag that gates
 * key-frame requests. Keyboard, mouse, touch and text input are encoded to JSON and sent on the
 * control topic, and a lifecycle observer binds a background service whose disconnect removes the
 * session listeners.
 */
package com.raltetix.rx.remote

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.KeyEvent
import android.view.MotionEvent
import androidx.lifecycle.LiveData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import com.raltetix.library.rx.decoder.view.CanvasForH264
import com.raltetix.protocol.data.MessageDataControl
import com.raltetix.protocol.data.MessageDataMonitor
import com.raltetix.protocol.data.PnsDataFactory
import com.raltetix.rx.remote.service.RemoteBackgroundService
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.core.AppSession
import app.core.AppViewModel
import app.core.BooleanInt
import app.core.ChannelInfo3
import app.core.CodedException
import app.core.InputEventTracker
import app.core.Logger2
import app.core.PnsRepository
import app.core.ProtocolRepository
import app.core.RSNetRepository
import app.core.RemoteManager
import app.core.ResolutionPair
import app.core.ServerInfo
import app.core.ShortcutKeyTool
import app.core.SingleEventLiveData
import app.core.ValueLiveData
import app.core.asLiveData
import app.core.JsonExtensionsKt.toGsonJson
import app.core.JsonExtensionsKt.toMoshiJson

/**
 * Besides being a ViewModel, this class is a LifecycleEventObserver, so it must be added to an
 * owner's lifecycle before onStateChanged can bind the service.
 */
@HiltViewModel
class ViewerForPcViewModel @Inject constructor(
    val app: Application,
    private val remoteManager: RemoteManager,
    private val shortcutKeyTool: ShortcutKeyTool
) : AppViewModel(app), LifecycleEventObserver {

    /**
     * Read through remoteManager on every access rather than stored here.
     */
    val viewerId: String? get() = remoteManager.getViewerId()

    /**
     * executeSystemCommand posts Running and then Finished around a single command.
     */
    sealed class WorkState : SingleEventLiveData.Marker {
        object Running : WorkState()
        object Finished : WorkState()
    }

    /**
     * screenCapture posts only Capturing and Idle; ScreenCaptured and ScreenCaptureFailure come
     * from the frame listener, so they can arrive on their own schedule relative to Idle.
     */
    sealed class ScreenCaptureState : SingleEventLiveData.Marker {
        object Idle : ScreenCaptureState()
        object Capturing : ScreenCaptureState()
        /**
         * This data class holds a ByteArray, so its generated equals compares the array reference,
         * not the bytes.
         */
        data class ScreenCaptured(val imageData: ByteArray) : ScreenCaptureState()

        data class ScreenCaptureFailure(val exception: CodedException) : ScreenCaptureState()
    }

    /**
     * This scope runs on IO and is not tied to viewModelScope; connectToAgent launches its setup
     * here and also hands the scope to remoteManager.connect.
     */
    private val connectionScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    /**
     * Each state is a private mutable holder paired with a read-only LiveData view; only this
     * class and the getters below write the holders.
     */
    private val monitorState = ValueLiveData<MessageDataMonitor>()
    val monitorData: LiveData<MessageDataMonitor> = monitorState

    private val remoteStatus = ValueLiveData<RemoteManager.SessionStatus>()
    val remoteStatusLiveData: LiveData<RemoteManager.SessionStatus> = remoteStatus

    private val controlEnabled = ValueLiveData<Boolean>()
    val controlEnabledLiveData: LiveData<Boolean> = controlEnabled

    private val touchLock = ValueLiveData<Boolean>()
    val touchLockLiveData: LiveData<Boolean> = touchLock

    private val rotateLock = ValueLiveData<Boolean>()
    val rotateLockLiveData: LiveData<Boolean> = rotateLock

    private val screenCaptureState = SingleEventLiveData<ScreenCaptureState>()
    val screenCaptureStateLiveData: LiveData<ScreenCaptureState> = screenCaptureState.asLiveData()

    private val workState = SingleEventLiveData<WorkState>()
    val workStateLiveData: LiveData<WorkState> = workState.asLiveData()

    /**
     * Starts at None, so observers get a lock state before any lock callback arrives.
     */
    private val lockStatus = ValueLiveData<RemoteManager.ScreenLockState>(RemoteManager.ScreenLockState.None)
    val lockStatusLiveData: LiveData<RemoteManager.ScreenLockState> = lockStatus.asLiveData()

    private val mouseSensitivity = ValueLiveData<Int>()
    val mouseSensitivityLiveData: LiveData<Int> = mouseSensitivity

    private val statusMessage = ValueLiveData<String>()
    val statusMessageLiveData: LiveData<String> = statusMessage

    // The holders themselves, for the listener coroutines that update them.
    fun getMouseSensitivity() = mouseSensitivity
    fun getControlEnabled() = controlEnabled
    fun getMonitorState() = monitorState
    fun getStatusMessage() = statusMessage
    fun getScreenCaptureState() = screenCaptureState
    fun getLockStatus() = lockStatus
    fun getRemoteStatus() = remoteStatus

    /**
     * Asks remoteManager for its monitor list on each call, so the count follows whatever the
     * manager holds now.
     */
    fun monitorCount() = remoteManager.getMonitors().size

    /** The 1-based number of the monitor on screen; 1 before the agent names one. */
    fun currentMonitorNumber(): Int = (monitorState.value?.index ?: 0) + 1

    /** The gateway (relay) host the session goes through. */
    fun gatewayAddress(): String? = AppSession.getInstance().remoteServerValues.multiPushServers?.firstOrNull()?.host

    fun setProtocolFlag(flag: Boolean) {
        remoteManager.setProtocolFlag(flag)
    }

    fun requestControl() {
        remoteManager.requestControl()
    }

    fun startInput() {
        remoteManager.startInput()
    }

    /**
     * Backing field for isActiveSession; remoteStatusListener writes it and requestKeyFrame reads
     * it.
     */
    private var connectedFlag = false
    var isActiveSession: Boolean
        get() = connectedFlag
        set(value) {
            connectedFlag = value
        }

    // Set on Closed so that the next Released status is skipped once
    private var screenLocked: Boolean = false
    /**
     * Built once when the ViewModel is created, with the viewerId AppSession holds at that moment.
     */
    private val dataFactory = PnsDataFactory(AppSession.getInstance().authenticateValues.viewerId)
    /**
     * For a roomId of "R1" the topic is "R1_Control"; every send*Control path below uses it.
     */
    private val controlTopic = "${AppSession.getInstance().authenticateValues.roomId}_Control"

    /**
     * Posts through viewModelScope so the value is set on the main thread whatever thread calls
     * in; the listener is added on Released and removed on Disconnected or when the service
     * disconnects.
     */
    private val lockStatusListener = object : RemoteManager.ScreenLockListener {
        override fun onScreenLockChanged(lockStatus: RemoteManager.ScreenLockState) {
            viewModelScope.launch { this@ViewerForPcViewModel.lockStatus.value = lockStatus }
        }
    }

    /**
     * Forwards the Int from onError into mouseSensitivity as it is.
     */
    private val intValueListener = object : RemoteManager.ErrorListener {
        override fun onError(error: Int) {
            viewModelScope.launch { mouseSensitivity.value = error }
        }
    }

    /**
     * Toggling sets controlEnabled, a selected monitor feeds monitorState (which
     * currentMonitorNumber reads), and a resolution is shown as its toString in statusMessage.
     */
    private val monitorListener = object : RemoteManager.MonitorListener {
        override fun onMonitorToggled(selected: Boolean) {
            viewModelScope.launch { controlEnabled.value = selected }
        }

        override fun onMonitorSelected(monitor: MessageDataMonitor) {
            viewModelScope.launch { monitorState.value = monitor }
        }

        override fun onMonitorResolution(resolution: ResolutionPair<Int, Int>) {
            viewModelScope.launch { statusMessage.value = "$resolution" }
        }
    }

    /**
     * Both outcomes of a frame land in screenCaptureState, a failure or the received bytes.
     */
    private val errorDataListener = object : RemoteManager.FrameListener {
        override fun onFrameError(error: CodedException) {
            viewModelScope.launch {
                screenCaptureState.value = ScreenCaptureState.ScreenCaptureFailure(error)
            }
        }

        override fun onFrame(data: ByteArray) {
            viewModelScope.launch {
                screenCaptureState.value = ScreenCaptureState.ScreenCaptured(data)
            }
        }
    }

    private val remoteStatusListener = object : RemoteManager.SessionListener {
        override fun onStatusChanged(status: RemoteManager.SessionStatus) {
            // These side effects run synchronously on the caller's thread, before the flag update
            // and the status post below.
            when (status) {
                RemoteManager.SessionStatus.Closed -> {
                    screenLocked = true
                }
                RemoteManager.SessionStatus.Disconnected -> {
                    remoteManager.removeScreenLockListener(lockStatusListener)
                }
                // After Closed, the next Released returns from onStatusChanged entirely: the lock
                // listener is not re-added, isActiveSession is not set, nothing is logged and
                // remoteStatus is not posted. Only a later Released goes through.
                RemoteManager.SessionStatus.Released -> {
                    if (screenLocked) {
                        screenLocked = false
                        return
                    }

                    remoteManager.addScreenLockListener(lockStatusListener)
                }
                // Connecting and Preparing both call requestKeyFrame straight away, without the
                // isActiveSession check that the public requestKeyFrame makes.
                RemoteManager.SessionStatus.Connecting -> {
                    remoteManager.requestKeyFrame()
                }
                RemoteManager.SessionStatus.Preparing -> {
                    remoteManager.requestKeyFrame()
                }
                else -> {
                }
            }
            // Closed and Disconnected clear the flag, Released, Connecting and Preparing set it,
            // and every other status leaves it as it was.
            isActiveSession = when (status) {
                RemoteManager.SessionStatus.Closed, RemoteManager.SessionStatus.Disconnected -> false
                RemoteManager.SessionStatus.Released, RemoteManager.SessionStatus.Connecting, RemoteManager.SessionStatus.Preparing -> true
                else -> isActiveSession
            }
            Logger2.debug("*** status -> $status ***")
            // Only the posted status goes through the main scope; the listener changes above have
            // already happened.
            viewModelScope.launch {
                remoteStatus.value = status
            }
        }
    }

    /**
     * onServiceConnected only casts the binder and calls getService, discarding the result; a null
     * binder or one of another type makes the cast throw.
     */
    private val agentServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            (service as RemoteBackgroundService.LocalBinder).getService()
        }

        // Only the session and lock listeners are removed; the monitor, error and frame listeners
        // set in connectToAgent stay in place.
        override fun onServiceDisconnected(name: ComponentName?) {
            remoteManager.removeSessionListener(remoteStatusListener)
            remoteManager.removeScreenLockListener(lockStatusListener)
        }
    }

    /**
     * The collectors run on IO in viewModelScope, so they end when the ViewModel is cleared.
     */
    private fun collectConnectFlow() = viewModelScope.launch(Dispatchers.IO) {
        remoteManager.collectConnectFlow()
    }

    private fun collectEventData() = viewModelScope.launch(Dispatchers.IO) {
        remoteManager.collectEventData()
    }

    private fun collectWelcomeFlow() = viewModelScope.launch(Dispatchers.IO) {
        remoteManager.collectWelcomeFlow()
    }

    /**
     * Unlike the other shortcuts, this goes to remoteManager.stopOverlay instead of
     * shortcutKeyTool.
     */
    fun shortcutCtrlAltDel() {
        viewModelScope.launch { remoteManager.stopOverlay() }
    }

    /**
     * Each shortcut runs in its own viewModelScope coroutine, so it is dropped once the ViewModel
     * is cleared.
     */
    fun shortcutCtrlEnter() {
        viewModelScope.launch { shortcutKeyTool.ctrlEnter() }
    }

    fun shortcutCtrlSpace() {
        viewModelScope.launch { shortcutKeyTool.ctrlSpace() }
    }

    fun shortcutCut() {
        viewModelScope.launch { shortcutKeyTool.cut() }
    }

    fun shortcutMoveDesktop() {
        viewModelScope.launch { shortcutKeyTool.moveDesktop() }
    }

    fun shortcutPaste() {
        viewModelScope.launch { shortcutKeyTool.paste() }
    }

    fun shortcutRunExploer() {
        viewModelScope.launch { shortcutKeyTool.runExplorer() }
    }

    fun closeWindow() {
        viewModelScope.launch { shortcutKeyTool.closeWindow() }
    }

    fun shortcutRunProgram() {
        viewModelScope.launch { shortcutKeyTool.runProgram() }
    }

    fun shortcutSelectAll() {
        viewModelScope.launch { shortcutKeyTool.selectAll() }
    }

    fun shortcutSystemLock() {
        viewModelScope.launch { shortcutKeyTool.systemLock() }
    }

    fun showSystemInfo() {
        viewModelScope.launch { remoteManager.showSystemInfo() }
    }

    /**
     * The listeners are set before connect so that statuses raised during the connect are not
     * missed, and the three collectors start only after connect returns. The collectors run in
     * viewModelScope even though this setup runs in connectionScope.
     */
    fun connectToAgent(applicationContext: Context, onInputDrawData: (ByteArray) -> Unit) {
        connectionScope.launch(Dispatchers.IO) {
            remoteManager.setMonitorListener(monitorListener)
            remoteManager.setErrorListener(intValueListener)
            remoteManager.setFrameListener(errorDataListener)
            remoteManager.addSessionListener(remoteStatusListener)
            // createConnectionProtocol runs here on an IO thread, reading AppSession at connect
            // time.
            remoteManager.connect(applicationContext, connectionScope, onInputDrawData, createConnectionProtocol())
            collectEventData()
            collectWelcomeFlow()
            collectConnectFlow()
        }
    }

    /**
     * If executeSystemCommand throws, Finished is never posted and the exception goes to
     * viewModelScope.
     */
    fun executeSystemCommand(work: String, value: Int, extra: Any?) {
        viewModelScope.launch {
            workState.value = WorkState.Running
            remoteManager.executeSystemCommand(work, value, extra)
            workState.value = WorkState.Finished
        }
    }

    fun getConnectedCount(): Int {
        return remoteManager.getConnectedCount()
    }

    fun switchWindow() {
        viewModelScope.launch { shortcutKeyTool.switchWindow() }
    }

    fun stopRemoteSession() {
        remoteManager.stopRemoteSession()
    }

    fun touchMoveLock(touchLocked: Boolean) {
        viewModelScope.launch { touchLock.value = touchLocked }
    }

    /**
     * Launched, not awaited; sendClick and sendTouch call it before they send.
     */
    fun updateUserActionTime() {
        viewModelScope.launch {
            remoteManager.updateUserActionTime()
        }
    }

    /**
     * The push path builds a PnsRepository from AppSession and multiPushServers, mapping each
     * non-null server to ServerInfo(true, host, viewerPort, null, "", ""); servers stays null when
     * that list is null. The other path builds an RSNetRepository over a ChannelInfo3 whose room
     * is the roomId plus "_Protocol", so "R1" becomes "R1_Protocol".
     */
    private fun createConnectionProtocol(): ProtocolRepository {
        return when (AppSession.getInstance().usePushServer) { // true: PnsRepository, false: RSNetRepository
            true -> {
                val pnsHost = AppSession.getInstance().connectValues.topicPath
                val roomId = AppSession.getInstance().authenticateValues.roomId
                val adminKey: String = AppSession.getInstance().agentInfo.guid
                val id = AppSession.getInstance().authenticateValues.viewerId

                val servers = AppSession.getInstance().remoteServerValues.multiPushServers?.filterNotNull()?.map {
                    ServerInfo(true, it.host, it.viewerPort, null, "", "")
                }

                PnsRepository(pnsHost, roomId, adminKey, id, servers)
            }

            else -> {
                // With the safe call, multiPushServers is overwritten only when gateway servers
                // exist, and gatewayAddress then reports the first gateway host.
                val servers = AppSession.getInstance().remoteServerValues.multiGatewayServers?.also { servers ->
                    AppSession.getInstance().remoteServerValues.multiPushServers = servers
                }
                val context = app.applicationContext
                val channelInfo = ChannelInfo3().apply {
                    // The !! throws when multiGatewayServers is null, so this path needs gateway
                    // servers configured.
                    this.multiHosts.addAll(servers!!.filterNotNull().map { ChannelInfo3.Host(it.host, it.viewerPort, it.serverId) })
                    this.adminKey = AppSession.getInstance().agentInfo.guid
                    this.viewerId = AppSession.getInstance().authenticateValues.viewerId
                    this.roomId = "${AppSession.getInstance().authenticateValues.roomId}_Protocol"
                }
                val issuerId: String = AppSession.getInstance().agentInfo.guid
                val viewerId = AppSession.getInstance().authenticateValues.viewerId
                RSNetRepository(context, channelInfo, issuerId, viewerId)
            }
        }
    }

    /**
     * Kotlin's toByteArray encodes UTF-8, so "{}" gives 2 bytes. With an open channel for roomId
     * the raw bytes and their length go on that channel; otherwise the JSON string goes out
     * through sendEvent.
     */
    private fun sendControlMessage(roomId: String, jsonControlText: String) {
        val utf8Data = jsonControlText.toByteArray()
        when (remoteManager.isChannelOpen(roomId)) {
            true -> remoteManager.getChannel(roomId).send(utf8Data, utf8Data.size)
            else -> remoteManager.sendEvent(jsonControlText)
        }
    }

    /**
     * status is 1 for a press and 0 for a release, as sendKeyPress uses them.
     */
    fun sendKeyboardControl(status: Int, keycode: Int) {
        val control = dataFactory.keyboardControl(status, keycode)
        sendControlMessage(controlTopic, toGsonJson(control))
    }

    fun releaseInput() {
        remoteManager.releaseInput()
    }

    /** The navigation keys of the quick menu: a press and a release of the Android key. */
    private fun sendKeyPress(keycode: Int) {
        sendKeyboardControl(1, keycode)
        sendKeyboardControl(0, keycode)
    }

    /**
     * Android key codes are sent as they are, each as a press followed by a release.
     */
    fun sendHomeKey() = sendKeyPress(KeyEvent.KEYCODE_HOME)

    fun sendRecentKey() = sendKeyPress(KeyEvent.KEYCODE_APP_SWITCH)

    fun sendBackKey() = sendKeyPress(KeyEvent.KEYCODE_BACK)

    fun sendMenuKey() = sendKeyPress(KeyEvent.KEYCODE_MENU)

    fun sendSearchKey() = sendKeyPress(KeyEvent.KEYCODE_SEARCH)

    fun sendMouseSensitivity(value: Int) {
        viewModelScope.launch { remoteManager.sendMouseSensitivity(value) }
    }

    fun sendRelativeMouse(relative: Boolean) {
        viewModelScope.launch { remoteManager.sendRelativeMouse(relative) }
    }

    /**
     * Encoded with Gson, like the keyboard controls; only sendUnicodeText uses Moshi.
     */
    fun sendMouseControl(type: MessageDataControl.Mouse.Type, xPos: Int, yPos: Int) {
        val control = dataFactory.mouseControl(type, xPos, yPos)
        sendControlMessage(controlTopic, toGsonJson(control))
    }

    /** A click of the left (else the right) button at the agent's pixel under the canvas's view point (x, y). */
    fun sendClick(canvas: CanvasForH264, x: Int, y: Int, left: Boolean) {
        updateUserActionTime()
        // View coordinates are mapped to the agent's surface pixels; the down and the up then go
        // to that same pixel.
        val (pixelX, pixelY) = canvas.viewXToSurfaceX(x) to canvas.viewYToSurfaceY(y)
        sendMouseControl(if (left) MessageDataControl.Mouse.LeftDown() else MessageDataControl.Mouse.RightDown(), pixelX, pixelY)
        sendMouseControl(if (left) MessageDataControl.Mouse.LeftUp() else MessageDataControl.Mouse.RightUp(), pixelX, pixelY)
    }

    /** A touch on the canvas as the left button at the agent's pixel under the finger: pressed, dragged, released. */
    fun sendTouch(canvas: CanvasForH264, event: MotionEvent): Boolean {
        // Any other action, such as a second pointer, returns false and is left for the caller.
        val type = when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> MessageDataControl.Mouse.LeftDown()
            MotionEvent.ACTION_MOVE -> MessageDataControl.Mouse.Move()
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> MessageDataControl.Mouse.LeftUp()
            else -> return false
        }
        // A touch that starts outside the agent's picture (the band around it) is not the agent's; one that leaves it
        // sends no move there, and lets go of the button at the pixel last sent.
        val pixel = if (canvas.isXInsideScreen(event.x.toInt()) && canvas.isYInsideScreen(event.y.toInt())) {
            canvas.viewXToSurfaceX(event.x.toInt()) to canvas.viewYToSurfaceY(event.y.toInt())
        } else null
        // ACTION_DOWN always resets touchPixel, to null when the down lands outside the picture,
        // and that makes the rest of the gesture return false.
        if (event.actionMasked == MotionEvent.ACTION_DOWN) touchPixel = pixel
        val last = touchPixel ?: return false
        // Example: a down inside at surface (200, 100) is sent; a move outside returns false; an
        // up outside sends LeftUp at (200, 100) and clears touchPixel.
        val at = pixel ?: if (type is MessageDataControl.Mouse.LeftUp) last else return false
        touchPixel = if (type is MessageDataControl.Mouse.LeftUp) null else at
        updateUserActionTime()
        sendMouseControl(type, at.first, at.second)
        return true
    }

    /** The agent's pixel that a touch on the picture last sent, until its button is let go. */
    private var touchPixel: Pair<Int, Int>? = null

    /**
     * Encoded with Moshi, unlike the Gson encoding the other controls use.
     */
    fun sendUnicodeText(unicodeString: String) {
        val text = dataFactory.keyboardControl(unicodeString)
        sendControlMessage(controlTopic, toMoshiJson(text))
    }

    /** A character the keyboard composed, with the key code it came from (-1 for none). */
    fun sendDisplayChar(keyCode: Int, displayChar: String) {
        sendControlMessage(controlTopic, toGsonJson(dataFactory.keyboardControl(keyCode, displayChar)))
    }

    fun requestAudioShare() {
        viewModelScope.launch { remoteManager.requestAudioShare() }
    }

    /**
     * Looks at the first monitor flagged selected; returns false when no monitor is selected or
     * that monitor has no resolutionInfo.
     */
    fun hasSelectedResolution(): Boolean {
        return remoteManager.getMonitors().firstOrNull {
            it.selected == BooleanInt.True.value
        }?.resolutionInfo != null
    }

    fun maximizeWindow() {
        viewModelScope.launch { shortcutKeyTool.maximizeWindow() }
    }

    fun minimizeWindow() {
        viewModelScope.launch { shortcutKeyTool.minimizeWindow() }
    }

    fun moveDesktop() {
        viewModelScope.launch { shortcutKeyTool.moveDesktop() }
    }

    /**
     * Returns whatever remoteManager returns; monitorState changes only when the monitor listener
     * reports a selection.
     */
    fun selectMonitor(index: Int): Int {
        return remoteManager.selectMonitor(index)
    }

    /**
     * isActiveSession is read inside the coroutine, so a status that arrives before it runs can
     * still stop the request.
     */
    fun requestKeyFrame() {
        viewModelScope.launch {
            if (isActiveSession) {
                remoteManager.requestKeyFrame()
            }
        }
    }

    /**
     * InputEventTracker is told of the wheel before the control is sent.
     */
    fun sendMouseWheel(xPos: Int, yPos: Int) {
        InputEventTracker.onMouseWheel()
        sendMouseControl(MessageDataControl.Mouse.Wheel(), xPos, yPos)
    }

    fun setScreenLock(isScreenLock: Boolean) {
        remoteManager.setScreenLock(isScreenLock)
    }

    fun rotateUnlock(rotate: Boolean) {
        viewModelScope.launch { rotateLock.value = rotate }
    }

    /**
     * If screenCapture throws, Idle is not posted; the captured bytes themselves arrive through
     * the frame listener.
     */
    fun screenCapture() {
        viewModelScope.launch {
            screenCaptureState.value = ScreenCaptureState.Capturing
            remoteManager.screenCapture()
            screenCaptureState.value = ScreenCaptureState.Idle
        }
    }

    fun sendAudioStart() {
        viewModelScope.launch { remoteManager.sendAudioStart() }
    }

    fun sendAudioStop() {
        viewModelScope.launch { remoteManager.sendAudioStop() }
    }

    /**
     * ON_START binds with an explicit component and BIND_AUTO_CREATE, which creates the service if
     * needed, and this repeats on every start. ON_DESTROY unbinds, and Android throws
     * IllegalArgumentException if this connection was never bound.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_START -> {
                val intent = Intent(app, RemoteBackgroundService::class.java).apply {
                    component = ComponentName("raltetix.AndroidViewer", RemoteBackgroundService::class.java.name)
                }
                app.bindService(intent, agentServiceConnection, Context.BIND_AUTO_CREATE)
            }
            Lifecycle.Event.ON_DESTROY -> {
                app.unbindService(agentServiceConnection)
            }
            else -> {}
        }
    }

    /**
     * Makes the same shortcutKeyTool call as closeWindow.
     */
    fun shortcutCloseWindow() {
        viewModelScope.launch { shortcutKeyTool.closeWindow() }
    }

    fun shortcutCopy() {
        viewModelScope.launch { shortcutKeyTool.copy() }
    }

}
