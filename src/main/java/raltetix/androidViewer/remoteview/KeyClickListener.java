package raltetix.androidViewer.remoteview;

import android.view.View;
import raltetix.AndroidViewer.R;
import unnamed.InputSender;
import app.core.ConnectionManager2;

/**
 * The shortcut popup: each button types its key combination on the remote computer.
 */
class KeyClickListener implements View.OnClickListener {
    private final ScreenCanvasActivity activity;

    KeyClickListener(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    /** Presses the keys (X11 keysyms) in order and lets them go in reverse. */
    static void pressKeys(int... keys) {
        InputSender sender = ConnectionManager2.get();
        for (int key : keys) {
            sender.sendKey(key, true);
        }
        for (int i = keys.length - 1; i >= 0; i--) {
            sender.sendKey(keys[i], false);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_ctrl_alt_del) {
            ConnectionManager2.get().sendCtrlAltDel();
        } else if (id == R.id.btn_ctrl_c) {
            pressKeys(0xffe3, 'c');
        } else if (id == R.id.btn_ctrl_v) {
            pressKeys(0xffe3, 'v');
        } else if (id == R.id.btn_ctrl_x) {
            pressKeys(0xffe3, 'x');
        } else if (id == R.id.btn_ctrl_a) {
            pressKeys(0xffe3, 'a');
        } else if (id == R.id.btn_alt_f4) {
            pressKeys(0xffe9, 0xffc1);
        } else if (id == R.id.btn_win_d) {
            pressKeys(0xffeb, 'd');
        } else if (id == R.id.btn_win_l) {
            pressKeys(0xffeb, 'l');
        } else if (id == R.id.btn_win_e) {
            pressKeys(0xffeb, 'e');
        } else if (id == R.id.btn_win_r) {
            pressKeys(0xffeb, 'r');
        } else if (id == R.id.btn_ctrl_space) {
            pressKeys(0xffe3, ' ');
        } else if (id == R.id.btn_cmd_space) {
            pressKeys(0xffec, ' ');
        }
        activity.hideContextPopup();
    }
}
