/*
 * Combines ExtendedMenu and SubMenu into one interface without members of its own.
 */
package app.core;

import android.view.SubMenu;

@va3(va3.a.LIBRARY_GROUP_PREFIX)
public interface GroupedSubMenu extends ExtendedMenu, SubMenu {}
