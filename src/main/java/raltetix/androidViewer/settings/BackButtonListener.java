package raltetix.androidViewer.settings;

import android.view.View;

/**
 * The title's back button leaves the screen without applying.
 */
class BackButtonListener implements View.OnClickListener {
    private final ResolutionActivity activity;

    BackButtonListener(ResolutionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
