package raltetix.androidViewer.remoteview;

import android.view.View;

/**
 * Closes the guide.
 */
class CloseClickListener implements View.OnClickListener {
    private final GuideBoardActivity activity;

    CloseClickListener(GuideBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
