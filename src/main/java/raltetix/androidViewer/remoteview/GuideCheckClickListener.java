package raltetix.androidViewer.remoteview;

import android.view.View;
import android.widget.CheckBox;

import unnamed.GlobalState;

/**
 * The guide's check box: kept for the guide shown (touch or cursor) and saved.
 */
class GuideCheckClickListener implements View.OnClickListener {
    private final GuideBoardActivity activity;

    GuideCheckClickListener(GuideBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (GlobalState.guideMode == 0) {
            GlobalState.guideTouchChecked = ((CheckBox) v).isChecked();
        } else {
            GlobalState.guideCursorChecked = ((CheckBox) v).isChecked();
        }
        activity.isDisabled();
    }
}
