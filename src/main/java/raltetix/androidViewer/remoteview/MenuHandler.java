package raltetix.androidViewer.remoteview;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.EditText;

/**
 * A view in the message hides the soft keyboard from it; an empty message opens the soft keyboard.
 */
class MenuHandler extends Handler {
    private final ScreenCanvasActivity activity;

    MenuHandler(ScreenCanvasActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.obj instanceof EditText) {
            activity.hideKeyboardFor((EditText) msg.obj);
        } else {
            activity.showSoftKeyboard();
        }
    }
}
