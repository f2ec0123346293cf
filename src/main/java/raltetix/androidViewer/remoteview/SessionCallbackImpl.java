package raltetix.androidViewer.remoteview;

import app.core.CodedException;
import app.core.SessionManager;
import unnamed.AppState;
import unnamed.GlobalState;
import unnamed.InputSender;
import unnamed.SessionCallback;

/**
 * The classic session's course for the screen; the agent's messages go to the canvas.
 */
class SessionCallbackImpl implements SessionCallback {
    private final ScreenCanvasActivity activity;

    SessionCallbackImpl(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReady() {
        // From now on the canvas's input sender writes to the session's channel.
        InputSender sender = AppState.getInstance().inputSender;
        if (sender != null) {
            sender.connection = AppState.getInstance().connection;
        }
        activity.connectionReady = true;
    }

    @Override
    public void onStop() {
        activity.connectionReady = false;
    }

    @Override
    public void onTimeout(CodedException ex) {
        GlobalState.errorCode = ex.getErrorCode();
        activity.showErrorDialog();
    }

    @Override
    public void onError() {
        if (activity.sessionActive) {
            GlobalState.connectErrorCode = 90100;
            if (activity.connectionReady) {
                activity.requestErrorHandling();
            }
        }
    }

    @Override
    public void onExit() {
        activity.scheduleClose();
    }

    @Override
    public SessionManager.PermissionState requestPermission() {
        return SessionManager.PermissionState.ACCEPTED;
    }

    @Override
    public boolean handlePayload(int command, int type, byte[] payload) {
        ScreenCanvasControl canvas = activity.currentCanvas;
        return canvas != null && canvas.handlePayload(command, type, payload);
    }
}
