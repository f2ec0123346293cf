package app.core;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The items of a quick menu, each a row of its panel with a line under all but the last; a tap on
 * a row gives the listener the row's position and the item's id.
 */
public final class MenuItemList {
    public interface OnItemClickListener {
        void onItemClick(MenuItemList source, int groupId, int itemId, int deep);
    }

    private final ViewGroup panel;
    private final List<QuickMenuItem> items = new ArrayList<>();
    private OnItemClickListener listener;

    public MenuItemList(ViewGroup panel) {
        this.panel = panel;
    }

    public void addItem(QuickMenuItem item) {
        int position = items.size();
        items.add(item);
        TextView row = new TextView(panel.getContext());
        row.setText(item.getTitle());
        row.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        row.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(this, position, item.getId(), 0);
            }
        });
        panel.addView(row);
        if (!item.isLast()) {
            View line = new View(panel.getContext());
            line.setBackgroundColor(0x33000000);
            panel.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
    }

    public QuickMenuItem getItem(int position) {
        return items.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
