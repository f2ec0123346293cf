package raltetix.androidViewer.remoteview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hides the menu bar.
 */
class HideMenuHandler extends Handler {
    private final ScreenCanvasActivity activity;

    HideMenuHandler(ScreenCanvasActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideMenuBar();
    }
}
