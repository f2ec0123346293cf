package app.core;

import android.view.MenuItem;

/**
 * Callbacks for menu item taps and long presses; either argument may be null.
 */
@BindingLibrary(value=BindingLibrary.BindingLibraryType.LIBRARY_GROUP_PREFIX)
public interface MenuActionListener {
    public void onMenuItemSelected(@Nullable4 androidx.appcompat.view.menu.e menu, @Nullable4 MenuItem item);

    public void onMenuItemLongClicked(@Nullable4 androidx.appcompat.view.menu.e menu, @Nullable4 MenuItem item);
}
