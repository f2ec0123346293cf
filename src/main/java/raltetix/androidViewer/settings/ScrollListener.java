package raltetix.androidViewer.settings;

import android.widget.AbsListView;

import unnamed.ResolutionItem;

/**
 * When the wheel stops, it snaps to the nearest row; the row in the middle becomes the selected
 * resolution.
 */
class ScrollListener implements AbsListView.OnScrollListener {
    private final ResolutionActivity activity;

    ScrollListener(ResolutionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != SCROLL_STATE_IDLE || !activity.initialized || view.getChildCount() == 0) {
            return;
        }
        int first = view.getFirstVisiblePosition();
        if (-view.getChildAt(0).getTop() > view.getChildAt(0).getHeight() / 2) {
            first++;
        }
        int rows = activity.adapter.getCount() - ResolutionActivity.visibleItemCount;
        first = Math.max(0, Math.min(first, rows));
        view.setSelection(first);
        for (int i = 0; i < activity.adapter.getCount(); i++) {
            ((ResolutionItem) activity.adapter.getItem(i)).selected = i == first + ResolutionActivity.visibleItemCount / 2;
        }
        // The row in the middle, as updateViews reads the list.
        activity.selectedIndex = first + ResolutionActivity.visibleItemCount / 2;
        activity.changed = true;
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
