package raltetix.androidViewer.remoteview;

import app.core.AppSession;
import unnamed.GlobalState;

/**
 * Starts the connection of a new session.
 */
class PrepareThread extends Thread {
    private final ScreenCanvasActivity activity;

    PrepareThread(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        GlobalState.connectErrorCode = 0;
        AppSession.getInstance().options.loadState(activity.guid);
        activity.startConnectThread();
    }
}
