package app.core;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The explorer's tooltip: one small popup at a button (the paste hint). Its content sits in a frame whose
 * tag is the ToolTipInfo, so a tap on the text can tell which tooltip it was.
 */
public class ToolTipViewer {
    public static class ToolTipInfo {
        public final int type;

        public ToolTipInfo(int type) {
            this.type = type;
        }
    }

    private final AppCompatActivity activity;
    private PopupWindow popup;
    private int type;

    public ToolTipViewer(AppCompatActivity activity) {
        this.activity = activity;
    }

    /** Shows content below the anchor, aligned by gravity, as the tooltip of the given type. */
    public void show(Context context, int type, View content, View anchor, int gravity) {
        hide();
        if (activity.isFinishing() || anchor.getWindowToken() == null) {
            return;
        }
        FrameLayout frame = new FrameLayout(context);
        frame.setTag(new ToolTipInfo(type));
        frame.addView(content);
        this.type = type;
        popup = new PopupWindow(frame, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popup.showAsDropDown(anchor, 0, 0, gravity);
    }

    /** Places the shown tooltip again once its content is laid out. */
    public void init(Context context) {
        if (popup != null && popup.isShowing()) {
            popup.update();
        }
    }

    /** Hides the tooltip if it is the one of this type. */
    public void update(int type) {
        if (popup != null && this.type == type) {
            hide();
        }
    }

    public void hide() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        popup = null;
    }

    public void release() {
        hide();
    }
}
