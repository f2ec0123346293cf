package raltetix.androidViewer.settings;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the wheel before it is placed is ignored, so the first scroll to the current
 * resolution is not undone.
 */
class TouchListener implements View.OnTouchListener {
    private final ResolutionActivity activity;

    TouchListener(ResolutionActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return !activity.initialized;
    }
}
