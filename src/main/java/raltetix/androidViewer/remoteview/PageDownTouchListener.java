package raltetix.androidViewer.remoteview;

import android.view.View;
import android.view.MotionEvent;

/**
 * The scroll-down button: the wheel turns down while it is touched.
 */
class PageDownTouchListener implements View.OnTouchListener {
    private final ScreenCanvasActivity activity;

    PageDownTouchListener(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activity.onUserInput();
            activity.currentCanvas.sendMouseWheel(false);
        }
        return false;
    }
}
