package raltetix.androidViewer.remoteview.remote

import app.core.CodedException

/**
 * What a remote session screen shows: its state, and the events it reacts to once.
 */
class RemoteViewModel {

    sealed class ViewState {
        object Connecting : ViewState()
        object Ready : ViewState()
        object Exited : ViewState()
        object Error : ViewState()
        object Stopped : ViewState()
        object Unknown : ViewState()
        /** The agent's user is asked to allow the session; the screen answers with accept or deny. */
        class PermissionRequest(val accept: () -> Unit, val deny: () -> Unit) : ViewState()
        class Timeout(val exception: CodedException) : ViewState()
    }

    sealed class Event {
        object Exited : Event()
    }
}
