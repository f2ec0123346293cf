package raltetix.androidViewer.remoteview;

import android.view.View;
import raltetix.AndroidViewer.R;

/**
 * The menu bar's items: each opens its popup or runs its action.
 */
class MenuListenerImpl implements ScreenMenuBarView.MenuBarListener {
    private final ScreenCanvasActivity activity;

    MenuListenerImpl(ScreenCanvasActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(MenuItemView item) {
        activity.resetIdleTime();
        switch (item.getType()) {
            case Quickmenu:
                activity.showQuickMenu();
                break;
            case ControlMode:
                activity.cursorView.setVisibility(activity.cursorView.isShown() ? View.INVISIBLE : View.VISIBLE);
                activity.updateModeButton(item);
                break;
            case Keyboard:
                // The key panel (modifiers, special keys) over the soft keyboard; its down key closes both.
                activity.showKeyboard();
                break;
            case Screen:
                activity.bindScreenButtons(activity.showContextPopup(item, R.layout.screen_menu_screenview));
                break;
            case Window:
                activity.bindWindowButtons(activity.showContextPopup(item, R.layout.screen_menu_window));
                break;
            case Tools:
                activity.bindInfoButtons(activity.showContextPopup(item, R.layout.screen_menu_tools));
                break;
            case Shortcut:
                activity.bindKeyButtons(activity.showContextPopup(item, R.layout.screen_menu_shortcut));
                break;
            case Settings:
                activity.bindQualityButtons(activity.showContextPopup(item, R.layout.screen_menu_setting));
                break;
            case Disconnect:
                activity.confirmRemoteCommand((short) 5);
                break;
        }
    }

    @Override
    public void onScrolled() {
        activity.hideContextPopup();
    }
}
