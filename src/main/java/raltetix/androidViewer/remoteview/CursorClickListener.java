package raltetix.androidViewer.remoteview;

import android.view.View;

/**
 * A tap on the cursor: a click where it points.
 */
class CursorClickListener implements View.OnClickListener {
    private final ScreenCanvasActivity activity;

    CursorClickListener(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.moveRemoteCursor();
    }
}
