package raltetix.androidViewer.remoteview;

import android.database.ContentObserver;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import unnamed.GlobalState;

/**
 * Follows the device's auto-rotation setting: GlobalState.autoRotation and the rotation-lock icon.
 */
class RotationObserver extends ContentObserver {
    private final ScreenCanvasActivity activity;

    RotationObserver(ScreenCanvasActivity activity, Handler handler) {
        super(handler);
        this.activity = activity;
    }

    @Override
    public void onChange(boolean selfChange) {
        GlobalState.autoRotation = Settings.System.getInt(activity.getContentResolver(), "accelerometer_rotation", 0);
        activity.rotateIcon.setVisibility(GlobalState.autoRotation == 1 ? View.GONE : View.VISIBLE);
    }
}
