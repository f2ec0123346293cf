package raltetix.androidViewer.remoteview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Hides the menus when its message comes.
 */
class DelayHandler extends Handler {
    private final ScreenCanvasActivity activity;

    DelayHandler(ScreenCanvasActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideMenus();
    }
}
