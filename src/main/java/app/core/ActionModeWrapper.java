/*
 * Presents an ActionBarContextView and its own MenuBuilder as one action mode. Title, subtitle and
 * custom view calls go straight to the context view, while menu events from the MenuBuilder are
 * handed to the supplied Callback. The constructor registers this object as the menu's callback,
 * which lets item selection reach onActionItemClicked and lets a menu mode change re-run
 * onPrepareActionMode. finish reports destruction at most once.
 */
package app.core;

import androidx.annotation.Nullable;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuPopupHelper;
import androidx.appcompat.view.menu.SubMenuBuilder;
import androidx.appcompat.widget.ActionBarContextView;

import java.lang.ref.WeakReference;

@LibraryRestricted(LibraryRestricted.Scope.LIBRARY_GROUP_PREFIX)
public class ActionModeWrapper extends ActionModeHelper implements MenuBuilder.Callback {

    private Context context;
    private ActionBarContextView actionBarView;
    private Callback callback;
    private MenuBuilder menu;

    /**
     * Held weakly so the mode does not keep the view alive; getCustomView yields null once the
     * view is collected.
     */
    private WeakReference<View> anchorView;

    private boolean titleOptional,  closed;

    public ActionModeWrapper(Context context, ActionBarContextView actionBarView, Callback callback, boolean showTitle) {
        this.context = context;
        this.actionBarView = actionBarView;
        this.callback = callback;
        // Built on the context view's context; items show as actions when there is room unless
        // they set otherwise.
        menu = new MenuBuilder(actionBarView.getContext()).setDefaultShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        // Without this registration, onMenuItemSelected and onMenuModeChange would never be
        // called.
        menu.setCallback(this);
        this.titleOptional = showTitle;
    }

    @Override
    public void finish() {
        // closed is never reset, so a second finish does nothing and onDestroyActionMode fires
        // once per instance.
        if (closed) {
            return;
        }
        closed = true;
        callback.onDestroyActionMode(this);
    }

    @Override
    public View getCustomView() {
        return anchorView != null ? anchorView.get() : null;
    }

    @Override
    public Menu getMenu() {
        return menu;
    }

    @Override
    public MenuInflater getMenuInflater() {
        return new AppMenuInflater(actionBarView.getContext());
    }

    @Override
    public CharSequence getSubtitle() {
        return actionBarView.getSubtitle();
    }

    @Override
    public CharSequence getTitle() {
        return actionBarView.getTitle();
    }

    @Override
    public void invalidate() {
        // Re-runs the callback's prepare step on the same menu; nothing is rebuilt here.
        callback.onPrepareActionMode(this, menu);
    }

    @Override
    public boolean isTitleOptional() {
        return actionBarView.s();
    }

    @Override
    public boolean isTitleVisible() {
        return titleOptional;
    }

    @Override
    public void setCustomView(View view) {
        actionBarView.setCustomView(view);
        // Passing null clears the stored reference as well as the view.
        anchorView = view != null ? new WeakReference<>(view) : null;
    }

    @Override
    public void setSubtitle(int resId) {
        // Resolved through the context passed to the constructor, not through the context view's
        // context.
        setSubtitle(context.getString(resId));
    }

    @Override
    public void setSubtitle(CharSequence subtitle) {
        actionBarView.setSubtitle(subtitle);
    }

    @Override
    public void setTitle(CharSequence title) {
        actionBarView.setTitle(title);
    }

    @Override
    public void setTitle(int resId) {
        setTitle(context.getString(resId));
    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        actionBarView.setTitleOptional(visible);
    }

    // from MenuBuilder.Callback

    @Override
    public boolean onMenuItemSelected(@Nullable MenuBuilder menuBuilder, @Nullable MenuItem item) {
        // The callback's answer is returned as the menu's handled flag.
        return callback.onActionItemClicked(this, item);
    }

    @Override
    public void onMenuModeChange(@Nullable MenuBuilder menuBuilder) {
        // The menu is re-prepared before the context view call that follows.
        invalidate();
        actionBarView.o();
    }

    public void onSubMenuClosed(MenuBuilder menu, boolean allMenusAreClosing) {

    }

    public boolean showSubMenu(SubMenuBuilder subMenu) {
        // A submenu with no visible items opens nothing, yet the call still reports true.
        if (!subMenu.hasVisibleItems()) return true;
        new MenuPopupHelper(actionBarView.getContext(), subMenu).l();
        return true;
    }

    public void onSubMenuOpened(SubMenuBuilder subMenu) {
    }
}
