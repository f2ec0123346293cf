package app.core;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import raltetix.AndroidViewer.R;

/** The RX viewer's navigation keys, by the ids QuickMenuNavigationHandler takes: home, recent apps, back, menu, search. */
public final class NavigationQuickMenu extends BaseQuickMenu {
    private final Function1<? super QuickMenuAction, Unit> callback;

    public NavigationQuickMenu(Context context, Function1<? super QuickMenuAction, Unit> callback) {
        super(context);
        this.callback = callback;
        initItems();
    }

    @Override
    protected void initItems() {
        addItem(2001, R.string.menu_navigation_home, null);
        addItem(2002, R.string.menu_navigation_recent, null);
        addItem(2003, R.string.menu_navigation_back, null);
        addItem(2004, R.string.menu_navigation_menu, null);
        addItem(2005, R.string.menu_navigation_search, null);
        setCallback(callback);
    }
}
