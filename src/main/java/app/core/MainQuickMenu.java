package app.core;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import raltetix.AndroidViewer.R;

/**
 * The RX viewer's screen menu, by the ids QuickMenuMainHandler takes: monitor switch and lock, rotation lock, pause
 * (checked while the screen comes), capture, screen fix and its release, resolution.
 */
public final class MainQuickMenu extends BaseQuickMenu {
    private final Function1<? super QuickMenuAction, Unit> callback;

    public MainQuickMenu(Context context, Function1<? super QuickMenuAction, Unit> callback) {
        super(context);
        this.callback = callback;
        initItems();
    }

    @Override
    protected void initItems() {
        addItem(1001, R.string.menu_screen_monitor_switch, null);
        addItem(1002, R.string.menu_screen_monitor_lock, false);
        addItem(1003, R.string.menu_screen_rotation_lock, false);
        addItem(1004, R.string.menu_screen_pause, true);
        addItem(1005, R.string.menu_screen_capture, null);
        addItem(1006, R.string.menu_screen_fix, null);
        addItem(1007, R.string.menu_screen_fix_release, null);
        addItem(1008, R.string.menu_screen_resolution, null);
        setCallback(callback);
    }
}
