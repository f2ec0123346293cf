/*
 * Binds to the remote view service, attaches listeners to its session, and turns session and
 * screen-lock events into LiveData states for the UI. onStart binds the service. When the binder
 * arrives, serviceConnection reads the session's current event to set a first state, registers
 * both listeners and only then stores the session. Later events come through sessionListener and
 * are posted inside viewModelScope. onStop stops the session, removes the listeners and unbinds,
 * while disconnect removes them and drops the reference. Key presses go through one SendAction
 * kept on AgentHolder.
 */
package raltetix.androidViewer.remoteview.remote

import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.KeyEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.viewModelScope
import com.raltetix.remoteview.service.RemoteViewServiceImpl
import com.raltetix.remoteview.service.RemoteViewSession
import kotlinx.coroutines.launch
import app.core.AgentHolder
import app.core.RemoteViewBinder
import app.core.StateEventObserver
import app.core.AppViewModel
import app.core.KeyAction
import app.core.Logger2
import app.core.RemoteKeyEvent
import app.core.SendAction
import app.core.ValueLiveData
import androidx.lifecycle.distinctUntilChanged
import raltetix.androidViewer.remoteview.remote.RemoteViewModel.Event
import raltetix.androidViewer.remoteview.remote.RemoteViewModel.ViewState

internal class RemoteMobileViewModel(app: Application) : AppViewModel(app), StateEventObserver {

    private var session: RemoteViewSession? = null

    private val appContext = app

    private var pendingConnect = false

    private val viewStateMutable = ValueLiveData<ViewState>()
    /**
     * distinctUntilChanged drops a state equal to the last one, so repeated Connecting or Ready
     * events do not notify observers again.
     */
    val viewState: LiveData<ViewState> = viewStateMutable.distinctUntilChanged()

    private val eventMutable = ValueLiveData<Event>()
    val events: LiveData<Event> = eventMutable

    /**
     * Starts as Unlocked, so observers see unlocked until the lock listener first reports.
     */
    private val _lockStatus = ValueLiveData<RemoteViewSession.LockStatus>(RemoteViewSession.LockStatus.Unlocked)
    val lockStatus: LiveData<RemoteViewSession.LockStatus> = _lockStatus.distinctUntilChanged()

    private val sendActionMutable = ValueLiveData<KeyAction>()
    val sendActions: LiveData<KeyAction> = sendActionMutable

    // Registers a new SendAction with the agent holder when none is set yet
    private val nullSendAction = {
        AgentHolder.getInstance().sendAction = SendAction()
        AgentHolder.getInstance().sendAction
    }

    /**
     * Reuses the holder's SendAction when one is set, otherwise the lambda creates and registers
     * one. Either way, sendAppSwitch, sendBack and sendHome all use this instance.
     */
    private val sendAction: SendAction = AgentHolder.getInstance().sendAction ?: nullSendAction.invoke()

    fun pauseSession() {
        session?.stop()
    }

    /**
     * Only publishes the action on sendActions for observers and does not touch the SendAction
     * field.
     */
    fun sendAction(action: KeyAction) {
        sendActionMutable.value = action
    }

    fun sendAppSwitch() {
        sendAction.sendKey(KeyEvent.KEYCODE_APP_SWITCH)
    }

    fun sendBack() {
        sendAction.sendKey(KeyEvent.KEYCODE_BACK)
    }

    fun sendHome() {
        sendAction.sendKey(KeyEvent.KEYCODE_HOME)
    }

    /**
     * Read only in the StopEvent branch of onServiceConnected, which clears it after starting the
     * remote connection.
     */
    fun markPendingConnect() {
        pendingConnect = true
    }


    /**
     * With session null, later onStart and onStop calls skip their session work until a new
     * binding stores a session again.
     */
    fun disconnect() {
        session?.run {
            disconnect()
            removeEventListener(sessionListener)
            removeLockStatusListener(screenLockListener)
        }
        session = null
    }

    private val serviceConnection = object: ServiceConnection {
        override fun onServiceDisconnected(name: ComponentName?) {
            session = null
        }

        // The cast requires the binder to be a RemoteViewBinder, and any other binder throws
        // ClassCastException.
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            val remoteViewService = (service as RemoteViewBinder).remoteViewService

            val currentSession = remoteViewService.controller
            currentSession.addEventListener(sessionListener)
            currentSession.addLockStatusListener(screenLockListener)

            val status = currentSession.sessionEvent
            Logger2.info("remoteStatus." + status)

            // ErrorEvent has no branch here, so binding in that state leaves the view state
            // unchanged.
            when (status) {
                // On binding after an exit, the session is restarted and a one-off Exited is sent
                // on events instead of a view state.
                RemoteViewSession.SessionEvent.ExitEvent -> {
                    currentSession.start()
                    eventMutable.value = Event.Exited
                }
                RemoteViewSession.SessionEvent.ReadyEvent -> {
                    viewStateMutable.value = ViewState.Ready
                }
                RemoteViewSession.SessionEvent.ConnectingEvent -> {
                    viewStateMutable.value = ViewState.Connecting
                }
                is RemoteViewSession.SessionEvent.PermissionRequestEvent -> {
                    viewStateMutable.value = ViewState.PermissionRequest(status.accept, status.deny)
                }
                is RemoteViewSession.SessionEvent.TimeoutEvent -> {
                    viewStateMutable.value = ViewState.Timeout(status.exception)
                }
                RemoteViewSession.SessionEvent.StopEvent -> {
                    // A connect requested before binding starts the stopped session once
                    if (pendingConnect) {
                        currentSession.startRemote(
                                RemoteKeyEvent(true, false, true))
                        pendingConnect = false
                    } else {
                        viewStateMutable.value = ViewState.Ready
                    }
                }
                else -> {}
            }

            session = currentSession
        }
    }

    private val screenLockListener = object : RemoteViewSession.LockStatusListener {
        override fun onLockStatusChanged(lockStatus: RemoteViewSession.LockStatus) {
            // Posting through viewModelScope means updates stop once the view model is cleared and
            // its scope is cancelled.
            viewModelScope.launch {
                _lockStatus.value = lockStatus
            }
        }
    }

    private val sessionListener = object : RemoteViewSession.SessionEventListener {

        override fun onChangeStatus(status: RemoteViewSession.SessionEvent) {
            viewModelScope.launch {
                when (status) {
                    RemoteViewSession.SessionEvent.ConnectingEvent -> {
                        viewStateMutable.value = ViewState.Connecting
                    }
                    RemoteViewSession.SessionEvent.ExitEvent -> {
                        // Unlike the binding path, a live ExitEvent becomes the Exited view state
                        // and does not restart the session.
                        viewStateMutable.value = ViewState.Exited
                    }
                    RemoteViewSession.SessionEvent.ErrorEvent -> {
                        viewStateMutable.value = ViewState.Error
                    }
                    RemoteViewSession.SessionEvent.StopEvent -> {
                        viewStateMutable.value = ViewState.Stopped
                    }
                    RemoteViewSession.SessionEvent.ReadyEvent -> {
                        viewStateMutable.value = ViewState.Ready
                    }
                    is RemoteViewSession.SessionEvent.PermissionRequestEvent -> {
                        viewStateMutable.value = ViewState.PermissionRequest(status.accept, status.deny)
                    }
                    is RemoteViewSession.SessionEvent.TimeoutEvent -> {
                        viewStateMutable.value = ViewState.Timeout( status.exception)
                    }
                    else -> {
                        // Any session event type not listed above shows as Unknown.
                        viewStateMutable.value = ViewState.Unknown
                    }
                }
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        // The explicit component targets the service class in the raltetix.AndroidViewer package,
        // and BIND_AUTO_CREATE creates the service if it is not running. The connection arrives
        // later, so on the first start the session is still null here and only a session kept from
        // an earlier binding is restarted.
        appContext.bindService(Intent(appContext, RemoteViewServiceImpl::class.java).apply {
            component = ComponentName("raltetix.AndroidViewer", RemoteViewServiceImpl::class.java.name)
        }, serviceConnection, Context.BIND_AUTO_CREATE)

        session?.run {
            start()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        session?.run {
            stop()
        }
        // The session reference stays set after the listeners are removed. The next onStart
        // rebinds, and onServiceConnected adds the listeners again.
        session?.removeEventListener(sessionListener)
        session?.removeLockStatusListener(screenLockListener)

        // Unbinding does not trigger onServiceDisconnected, so session is not cleared here.
        appContext.unbindService(serviceConnection)
    }
}
