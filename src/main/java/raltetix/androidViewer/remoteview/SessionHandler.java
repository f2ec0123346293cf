package raltetix.androidViewer.remoteview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The session has started: the menu bar shows.
 */
class SessionHandler extends Handler {
    private final ScreenCanvasActivity activity;

    SessionHandler(ScreenCanvasActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.showMenuBar();
    }
}
