package raltetix.androidViewer.remoteview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.content.Intent;

/**
 * The viewer has been idle in auto lock mode: the viewer's lock screen opens.
 */
class StartHandler extends Handler {
    private final ScreenCanvasActivity activity;

    StartHandler(ScreenCanvasActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.startActivity(new Intent(activity, ScreenLockActivity.class));
    }
}
