package raltetix.androidViewer.remoteview;

import android.view.View;
import android.view.MotionEvent;

/**
 * The cursor mode's mouse button: a press and a drag act at the cursor.
 */
class MouseButtonTouchListener implements View.OnTouchListener {
    private final ScreenCanvasActivity activity;

    MouseButtonTouchListener(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.setMouseButtonPressed(event.getActionMasked() != MotionEvent.ACTION_UP
                && event.getActionMasked() != MotionEvent.ACTION_CANCEL);
        activity.forwardTouchEvent(event);
        return true;
    }
}
