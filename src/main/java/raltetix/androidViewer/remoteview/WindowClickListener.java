package raltetix.androidViewer.remoteview;

import android.view.View;
import raltetix.AndroidViewer.R;

/**
 * The window popup: closes, minimises, maximises or switches the remote computer's windows by keys.
 */
class WindowClickListener implements View.OnClickListener {
    private final ScreenCanvasActivity activity;

    WindowClickListener(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_window_close) {
            KeyClickListener.pressKeys(0xffe9, 0xffc1);
        } else if (id == R.id.btn_window_min) {
            KeyClickListener.pressKeys(0xffeb, 0xff54);
        } else if (id == R.id.btn_window_max) {
            KeyClickListener.pressKeys(0xffeb, 0xff52);
        } else if (id == R.id.btn_window_change) {
            KeyClickListener.pressKeys(0xffe9, 0xff09);
        } else if (id == R.id.btn_desktop_move) {
            KeyClickListener.pressKeys(0xffeb, 'd');
        }
        activity.hideContextPopup();
    }
}
