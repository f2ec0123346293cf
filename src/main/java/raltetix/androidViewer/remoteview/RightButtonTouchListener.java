package raltetix.androidViewer.remoteview;

import android.view.View;
import android.view.MotionEvent;

/**
 * The button that brings the menu bar back.
 */
class RightButtonTouchListener implements View.OnTouchListener {
    private final ScreenCanvasActivity activity;

    RightButtonTouchListener(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            activity.showMenuBar();
        }
        return true;
    }
}
