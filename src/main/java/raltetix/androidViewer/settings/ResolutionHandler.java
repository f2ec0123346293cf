package raltetix.androidViewer.settings;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 scrolls the list so that row arg1 sits in the middle of the wheel (the blank rows
 * before the list put it there), after which scrolling counts as a choice.
 */
class ResolutionHandler extends Handler {
    private final ResolutionActivity activity;

    ResolutionHandler(ResolutionActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0 && msg.arg1 >= 0) {
            activity.resolutionList.setSelection(msg.arg1);
        }
        activity.initialized = true;
    }
}
