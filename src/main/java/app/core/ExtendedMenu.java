/*
 * Menu contract that adds fixed bit-mask and shift constants and re-declares
 * setGroupDividerEnabled, visible only within its library group.
 */
package app.core;

import android.view.Menu;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface ExtendedMenu extends Menu
{
	int LOW_MASK = 65535;
	int LOW_SHIFT = 0;
	int HIGH_MASK = -65536;
	int HIGH_SHIFT = 16;
	int COMBINED_MASK = 69647;
	int EXTRA_FLAG = 4;

	@Override
	void setGroupDividerEnabled(boolean enabled);
}
