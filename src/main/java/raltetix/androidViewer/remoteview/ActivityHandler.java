package raltetix.androidViewer.remoteview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The screen's message handler: each message goes to ScreenCanvasActivity.handleMessage.
 */
class ActivityHandler extends Handler {
    private final ScreenCanvasActivity activity;

    ActivityHandler(ScreenCanvasActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.handleMessage(msg);
    }
}
