/*
 * Callback contract for menu events. One method is called when an item is selected, the other on a
 * long click, and either argument may be null.
 */
package app.core;

import androidx.annotation.Nullable;
import android.view.MenuItem;
import androidx.annotation.RestrictTo;

@RestrictTo(value=RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface MenuActionListener {
    public void onMenuItemSelected(@Nullable androidx.appcompat.view.menu.MenuBuilder menu, @Nullable MenuItem item);

    public void onMenuItemLongClicked(@Nullable androidx.appcompat.view.menu.MenuBuilder menu, @Nullable MenuItem item);
}
