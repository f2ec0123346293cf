package app.core;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import raltetix.AndroidViewer.R;

/**
 * The RX viewer's settings menu, by the ids QuickMenuActionHandler takes: quality, sound share, scroll buttons, the
 * guide, relative mouse and, for a Mac, Ctrl sent as Cmd; the toggles start from the kept options.
 */
public final class SettingsQuickMenu extends BaseQuickMenu {
    private final Function1<? super QuickMenuAction, Unit> callback;

    public SettingsQuickMenu(Context context, Function1<? super QuickMenuAction, Unit> callback) {
        super(context);
        this.callback = callback;
        initItems();
    }

    @Override
    protected void initItems() {
        RemoteOptionStore options = RemoteOptionStore.INSTANCE;
        addItem(5001, R.string.menu_settings_quality, null);
        addItem(5002, R.string.menu_settings_sound_share, options.isShareSound());
        addItem(5003, R.string.menu_settings_scroll, options.isScrollButton());
        addItem(5004, R.string.menu_settings_guide, null);
        addItem(5005, R.string.menu_settings_relative_mouse, options.isRelativeMouseEnabled());
        if (isMac()) {
            addItem(5007, R.string.menu_settings_map_control, options.isMacMapControlToCmd(AppSession.getInstance().agentInfo.guid));
        }
        setCallback(callback);
    }
}
