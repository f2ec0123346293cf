/*
 * Quick menu item preset as the add entry: its icon, opaque blue label text and background are set
 * once at construction.
 */
package app.core;

import android.content.Context;

import raltetix.AndroidViewer.R;

public class QuickMenuAddItemView
    extends QuickMenuItemView
{

    public QuickMenuAddItemView(Context context)
    {
        super(context);
        icon.setImageResource(R.drawable.img_quickmenu_add);
        label.setTextColor(0xff0085ee);
        label.setText(R.string.quickmenu_app_add);
        setBackgroundResource(R.drawable.bg_quickmenu_additem);
    }
}
