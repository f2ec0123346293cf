package app.core;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * A panel of the RX viewer's quick menu: its items in a column (see MenuItemList). A subclass adds
 * its items in buildItems, which its constructor calls.
 */
public abstract class QuickMenu extends LinearLayout {
    private final MenuItemList menu = new MenuItemList(this);

    public QuickMenu(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    protected abstract void buildItems();

    public final MenuItemList getMenu() {
        return menu;
    }

    protected final String getString(int resId) {
        return getContext().getString(resId);
    }

    /** The agent is a Mac: the shortcuts go with Cmd. */
    protected final boolean isMac() {
        return AppConfig.isMacHost;
    }
}
