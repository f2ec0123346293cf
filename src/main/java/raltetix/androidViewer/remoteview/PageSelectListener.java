package raltetix.androidViewer.remoteview;

import android.view.View;
import android.widget.AdapterView;

import unnamed.GlobalState;

/**
 * A guide page came into view: its index icon lights and its text shows.
 */
class PageSelectListener implements AdapterView.OnItemSelectedListener {
    private final GuideBoardActivity activity;

    PageSelectListener(GuideBoardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.highlightIndex(position);
        activity.descText.setText((GlobalState.guideMode == 0 ? activity.touchTitles : activity.cursorTitles)[position]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
