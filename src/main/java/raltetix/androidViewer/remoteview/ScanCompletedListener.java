package raltetix.androidViewer.remoteview;

import android.media.MediaScannerConnection;
import android.net.Uri;
import raltetix.AndroidViewer.R;

/**
 * The saved capture is in the gallery: the user is told.
 */
class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
    private final ScreenCanvasActivity activity;

    ScanCompletedListener(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
        activity.showToast(activity.getString(R.string.msg_screen_capture_success), 1);
    }
}
