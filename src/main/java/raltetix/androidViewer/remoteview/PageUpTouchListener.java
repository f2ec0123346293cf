package raltetix.androidViewer.remoteview;

import android.view.View;
import android.view.MotionEvent;

/**
 * The scroll-up button: the wheel turns up while it is touched.
 */
class PageUpTouchListener implements View.OnTouchListener {
    private final ScreenCanvasActivity activity;

    PageUpTouchListener(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            activity.onUserInput();
            activity.currentCanvas.sendMouseWheel(true);
        }
        return false;
    }
}
