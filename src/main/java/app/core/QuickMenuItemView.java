package app.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One tile of the quick menu: the program's icon over its label.
 */
public class QuickMenuItemView extends LinearLayout {
    protected final ImageView icon;
    protected final TextView label;

    public QuickMenuItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        icon = new ImageView(context);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        addView(icon);
        addView(label);
    }

    public QuickMenuItemView(Context context, QuickMenuItem item) {
        this(context);
        icon.setImageResource(item.iconResId);
        label.setText(item.label);
    }
}
