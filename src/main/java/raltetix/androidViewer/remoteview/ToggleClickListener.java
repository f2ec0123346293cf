package raltetix.androidViewer.remoteview;

import android.view.View;
import android.content.Intent;
import android.provider.Settings;
import app.core.AppSession;
import raltetix.AndroidViewer.R;
import unnamed.AppState;
import unnamed.GlobalState;

/**
 * The screen popup: monitor switch and lock, screen lock, rotation lock, capture, fit and reset.
 */
class ToggleClickListener implements View.OnClickListener {
    private final ScreenCanvasActivity activity;

    ToggleClickListener(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_monitor_switch) {
            activity.startActivityForResult(new Intent(activity, MonitorSelectActivity.class)
                    .putExtra(MonitorSelectActivity.EXTRA_MONITOR_COUNT, AppState.getInstance().screenInfo.monitorCount)
                    .putExtra(MonitorSelectActivity.EXTRA_CURRENT_MONITOR_NUMBER, GlobalState.currentMonitor),
                    ScreenCanvasActivity.REQUEST_SELECT_MONITOR);
        } else if (id == R.id.toggle_button_screen_lock) {
            GlobalState.screenLockOn = !GlobalState.screenLockOn;
            if (GlobalState.screenLockOn) {
                activity.restartIdleTimer();
            } else {
                activity.cancelIdleTimer();
            }
        } else if (id == R.id.toggle_button_rotate_interdiction) {
            Settings.System.putInt(activity.getContentResolver(), "accelerometer_rotation",
                    GlobalState.autoRotation == 1 ? 0 : 1);
        } else if (id == R.id.toggle_button_moniter_lock) {
            GlobalState.monitorLockOn = !GlobalState.monitorLockOn;
            activity.currentCanvas.sendLockState(GlobalState.monitorLockOn);
        } else if (id == R.id.btn_moniter_capture) {
            activity.requestStoragePermission();
        } else if (id == R.id.btn_auto_fit || id == R.id.btn_screen_reset) {
            AppSession.getInstance().options.setAutoFit(id == R.id.btn_auto_fit);
            activity.currentCanvas.setAutoFit(id == R.id.btn_auto_fit);
        }
        activity.hideContextPopup();
    }
}
