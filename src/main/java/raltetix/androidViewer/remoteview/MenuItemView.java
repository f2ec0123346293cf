/*
 * Builds one clickable toolbar menu entry, an icon above a text label, for each MenuType. The
 * static create method picks the icon selector drawable and label string for the type and calls
 * the private constructor, which inflates the item layout and fills it. It then records the type,
 * so a click handler can ask getType which entry was hit. setIcon lets callers swap the icon after
 * creation.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import raltetix.AndroidViewer.R;

public class MenuItemView extends FrameLayout {
	public enum MenuType {
		Quickmenu,
		ControlMode,
		Keyboard,
		Screen,
		Window,
		Tools,
		Shortcut,
		Settings,
		Disconnect;
	};
	
	private MenuType type;
	
	private ImageView icon;
	
	private TextView label;
	
	/**
	 * Each of the nine constants has a case, so any non-null type yields an item and the null
	 * check below always passes; a null type makes the switch throw a NullPointerException.
	 */
	public static MenuItemView create(Context context, MenuType type) {
		MenuItemView menuItem = null;
		switch (type) {
		case Quickmenu:
			menuItem = new MenuItemView(context, R.drawable.icon_selector_toolbar_quickmenu, R.string.quickmenu_title);
			break;
			
		case ControlMode:
			menuItem = new MenuItemView(context, R.drawable.icon_selector_toolbar_mode_touch, R.string.menu_mode);
			break;
			
		case Keyboard:
			menuItem = new MenuItemView(context, R.drawable.icon_selector_toolbar_keyboard, R.string.menu_keyboard);
			break;

		case Screen:
			menuItem = new MenuItemView(context, R.drawable.icon_selector_toolbar_screen, R.string.menu_screen);
			break;

		case Window:
			menuItem = new MenuItemView(context, R.drawable.icon_selector_toolbar_window, R.string.menu_window);
			break;

		case Tools:
			menuItem = new MenuItemView(context, R.drawable.icon_selector_toolbar_tools, R.string.menu_tools);
			break;

		case Shortcut:
			menuItem = new MenuItemView(context, R.drawable.icon_selector_toolbar_shortcut, R.string.menu_shortcut);
			break;
			
		case Settings:
			menuItem = new MenuItemView(context, R.drawable.icon_selector_toolbar_settings, R.string.menu_settings);
			break;
		
		case Disconnect:
			menuItem = new MenuItemView(context, R.drawable.icon_selector_toolbar_disconnect, R.string.menu_disconnect);
			break;
		}
		if (menuItem != null) menuItem.type = type;
		return menuItem;
	}
	
	private MenuItemView(Context context, int iconRes, int labelRes) {
		super(context);
		
		// create menu item view
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflating with this as parent but attachToRoot false gives the root layout params from
		// this FrameLayout without adding it; addView at the end attaches it as the only child.
		View itemView = inflater.inflate(R.layout.screen_menu_item, this, false);
		icon = (ImageView)itemView.findViewById(R.id.icMenuImage);
		label = (TextView)itemView.findViewById(R.id.txtMenuName);
		
		// initialize menu item
		icon.setBackgroundResource(iconRes);
		label.setText(labelRes);
		
		// relation setup
		this.setClickable(true);
		this.addView(itemView);
	}
	
	public MenuType getType() {
		return type;
	}

	/**
	 * Sets the background, as the constructor does, so the new drawable replaces the one chosen by
	 * create rather than drawing on top of it.
	 */
	public void setIcon(int iconRes) {
		icon.setBackgroundResource(iconRes);
	}
}
