package com.raltetix.remoteview.service

import android.content.Context
import app.core.AgentHolder
import app.core.AppConfig
import app.core.AppSession
import app.core.ByteStream
import app.core.CodedException
import app.core.ConnectionManager2
import app.core.Logger2
import app.core.RemoteCommandHandler
import app.core.RemoteKeyEvent
import app.core.SessionManager
import java.util.concurrent.CopyOnWriteArraySet
import kotlin.concurrent.thread
import unnamed.AppState
import unnamed.FramePacket

/**
 * The classic session as the screens and the service see it: connects to the agent of the last
 * access check, reports its course as SessionEvents and the viewer lock as LockStatus, and sends
 * the user's keys.
 */
class RemoteViewSession(private val context: Context) {

    sealed class SessionEvent {
        object ConnectingEvent : SessionEvent()
        object ReadyEvent : SessionEvent()
        object StopEvent : SessionEvent()
        object ErrorEvent : SessionEvent()
        object ExitEvent : SessionEvent()
        class TimeoutEvent(val exception: CodedException) : SessionEvent()
        class PermissionRequestEvent(val accept: () -> Unit, val deny: () -> Unit) : SessionEvent()
    }

    sealed class LockStatus {
        object Checking : LockStatus()
        object Locked : LockStatus()
        object Unlocked : LockStatus()
        object Unknown : LockStatus()
        object Unsupported : LockStatus()
        class Retry(val millis: Long) : LockStatus()
        class Waiting(val millis: Long) : LockStatus()
    }

    interface SessionEventListener {
        fun onChangeStatus(status: SessionEvent)
    }

    interface LockStatusListener {
        fun onLockStatusChanged(status: LockStatus)
    }

    private val listeners = CopyOnWriteArraySet<SessionEventListener>()
    private val lockStatusMonitor = LockStatusMonitor()
    private var connectTimeout: ConnectTimeout? = null
    private var sessionManager: SessionManager? = null
    private var viewOnly = false

    /** The last event reported. */
    var sessionEvent: SessionEvent = SessionEvent.ExitEvent
        private set

    val isConnected: Boolean
        get() = AppState.getInstance().connection?.isConnected == true

    fun addEventListener(listener: SessionEventListener) {
        listeners.add(listener)
    }

    fun removeEventListener(listener: SessionEventListener) {
        listeners.remove(listener)
    }

    fun addLockStatusListener(listener: LockStatusListener) {
        lockStatusMonitor.addListener(listener)
    }

    fun removeLockStatusListener(listener: LockStatusListener) {
        lockStatusMonitor.removeListener(listener)
    }

    /** Takes the session's events: records each, watches the viewer lock while ready, tells the listeners. */
    private val sessionEvents = object : SessionEventListener {
        override fun onChangeStatus(status: SessionEvent) = changeStatus(status)
    }

    private fun changeStatus(status: SessionEvent) {
        Logger2.info("session event $status")
        sessionEvent = status
        when (status) {
            SessionEvent.ReadyEvent -> lockStatusMonitor.start()
            SessionEvent.ExitEvent, SessionEvent.StopEvent, SessionEvent.ErrorEvent -> lockStatusMonitor.resetLockStatus()
            else -> {}
        }
        listeners.forEach { it.onChangeStatus(status) }
    }

    /** Connects in the background; the agent's messages then arrive through the session manager. */
    fun start() {
        connectTimeout?.let {
            it.cancelTimeout()
            removeEventListener(it)
        }
        connectTimeout = ConnectTimeout { changeStatus(SessionEvent.TimeoutEvent(CodedException(60000))) }.also {
            addEventListener(it)
        }
        changeStatus(SessionEvent.ConnectingEvent)

        val state = AppState.getInstance()
        val channel = state.connection ?: ByteStream("1" == AgentHolder.getInstance().session.ssl).also {
            state.connection = it
        }
        val manager = SessionManager.create(AgentHolder.getInstance().session.logKey, SessionControllerListener(context, sessionEvents))
        val monitorSwitch = MonitorSwitchController(channel)
        manager.addPayloadHandler(monitorSwitch.payloadHandler)
        manager.addPayloadHandler { command, type, payload ->
            if (command == 200) {
                RemoteCommandHandler(context, command, payload, manager, sessionEvents).dispatchCommand()
            }
            true
        }
        manager.addPayloadHandler { command, type, payload ->
            // A mobile agent's video (210/2: H.264) goes to the mobile screen's canvas.
            if (command == 210 && type == 2) {
                AppState.getInstance().mobileCanvas?.onPacket(FramePacket().apply { save(payload, 0) })
            }
            true
        }
        sessionManager = manager
        AgentHolder.getInstance().controller = manager
        thread(name = "session-connect") {
            manager.connect(false, AppSession.getInstance().agentInfo.guid)
            if (channel.isConnected) {
                ConnectionManager2.get()
                val name = (AppConfig.getDeviceName(context) + "\u0000").toByteArray(Charsets.UTF_16LE)
                channel.send(220, 0, name, name.size)
                monitorSwitch.requestMonitorInfo()
            }
        }
    }

    fun startRemote(event: RemoteKeyEvent) {
        viewOnly = !event.control
        start()
    }

    /** Drops the old connection quietly before a reconnect. */
    fun prepareReconnect() {
        sessionManager?.close()
    }

    fun stop() {
        sessionManager?.stop()
    }

    fun disconnect() {
        connectTimeout?.cancelTimeout()
        sessionManager?.disconnect()
        AgentHolder.getInstance().controller = null
    }

    fun sendKey(keysym: Int, pressed: Boolean, flags: Int) {
        if (!viewOnly) {
            ConnectionManager2.get().sendKeyWithFlags(keysym, pressed, flags)
        }
    }

    /** The viewer lock is lifted: watch for idleness again and let the agent resume. */
    fun unlockScreen() {
        lockStatusMonitor.start()
        AppState.getInstance().connection?.send(222, 1)
    }
}
