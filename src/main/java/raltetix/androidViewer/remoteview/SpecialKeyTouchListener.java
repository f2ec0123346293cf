package raltetix.androidViewer.remoteview;

import android.view.View;
import android.view.MotionEvent;
import raltetix.AndroidViewer.R;
import unnamed.InputSender;
import app.core.ConnectionManager2;

/**
 * A key of the special keyboard: held down while touched.
 */
class SpecialKeyTouchListener implements View.OnTouchListener {
    private static final int[][] KEYS = {
            {R.id.key_esc, 0xff1b}, {R.id.key_f1, 0xffbe}, {R.id.key_f2, 0xffbf}, {R.id.key_f3, 0xffc0},
            {R.id.key_f4, 0xffc1}, {R.id.key_f5, 0xffc2}, {R.id.key_f6, 0xffc3}, {R.id.key_f7, 0xffc4},
            {R.id.key_f8, 0xffc5}, {R.id.key_f9, 0xffc6}, {R.id.key_f10, 0xffc7}, {R.id.key_f11, 0xffc8},
            {R.id.key_f12, 0xffc9}, {R.id.key_tab, 0xff09}, {R.id.key_insert, 0xff63}, {R.id.key_home, 0xff50},
            {R.id.key_pgup, 0xff55}, {R.id.key_prtsc, 0xff61}, {R.id.key_up, 0xff52}, {R.id.key_shift, 0xffe1},
            {R.id.key_del, 0xffff}, {R.id.key_end, 0xff57}, {R.id.key_pgdn, 0xff56}, {R.id.key_left, 0xff51},
            {R.id.key_down, 0xff54}, {R.id.key_right, 0xff53}, {R.id.key_ctrl, 0xffe3}, {R.id.key_win, 0xffeb},
            {R.id.key_alt, 0xffe9}, {R.id.key_scroll, 0xff14}, {R.id.key_ctrl_right, 0xffe4},
            {R.id.key_enter, 0xff0d}};
    private final ScreenCanvasActivity activity;
    private final int id;

    SpecialKeyTouchListener(ScreenCanvasActivity activity, int id) {
        this.activity = activity;
        this.id = id;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getActionMasked();
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_UP
                && action != MotionEvent.ACTION_CANCEL) {
            return false;
        }
        activity.onUserInput();
        v.setPressed(action == MotionEvent.ACTION_DOWN);
        InputSender sender = ConnectionManager2.get();
        for (int[] key : KEYS) {
            if (key[0] == id) {
                sender.sendKey(key[1], action == MotionEvent.ACTION_DOWN);
            }
        }
        return true;
    }
}
