package app.core;

import android.view.MenuItem;
import androidx.annotation.RestrictTo;

/**
 * Callbacks for menu item taps and long presses; either argument may be null.
 */
@RestrictTo(value=RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface MenuActionListener {
    public void onMenuItemSelected(@Nullable4 androidx.appcompat.view.menu.MenuBuilder menu, @Nullable4 MenuItem item);

    public void onMenuItemLongClicked(@Nullable4 androidx.appcompat.view.menu.MenuBuilder menu, @Nullable4 MenuItem item);
}
