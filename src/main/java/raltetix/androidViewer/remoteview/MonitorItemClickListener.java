/*
 * Handles the first tap on a monitor row. It narrows the list to the chosen number, highlights it
 * and returns that number as the activity result. It then starts the background fade at once and
 * schedules the list fade and finish for one second later.
 */
package raltetix.androidViewer.remoteview;

import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;

class MonitorItemClickListener implements AdapterView.OnItemClickListener {
    final MonitorSelectActivity monitorActivity;
    final Animation animation;
    private boolean chosen;

    MonitorItemClickListener(MonitorSelectActivity activity, Animation animation) {
        this.monitorActivity = activity;
        this.animation = animation;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Later taps return here, so a second pick cannot overwrite the result or schedule another
        // finish.
        if (chosen) {
            return;
        }
        chosen = true;
        monitorActivity.monitorAdapter.setHighlighted(true);
        int[] mn = {monitorActivity.monitorNumbers[position]};
        monitorActivity.monitorAdapter.setSelectedPosition(1);
        monitorActivity.monitorAdapter.setNumbers(mn);
        monitorActivity.monitorAdapter.notifyDataSetChanged();
        // -1 is the value of Activity.RESULT_OK; the extra carries the monitor number, not the row
        // position.
        monitorActivity.setResult(-1, monitorActivity.getIntent().putExtra(MonitorSelectActivity.EXTRA_RETURN_SELECTED_MONITOR_NUMBER, monitorActivity.monitorNumbers[position]));
        monitorActivity.backgroundView.post(new StartAnimationRunnable(this));
        monitorActivity.monitorList.postDelayed(new FinishDelayedRunnable(this), 1000);
    }
}
