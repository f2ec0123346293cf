package raltetix.androidViewer.remoteview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Leaves a session started from the login screen: back to the login screen.
 */
class ExitHandler extends Handler {
    private final ScreenCanvasActivity activity;

    ExitHandler(ScreenCanvasActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.openMainActivity(activity);
        activity.finish();
    }
}
