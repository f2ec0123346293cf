package raltetix.androidViewer.remoteview.view.quickmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridLayout;

import java.util.ArrayList;
import java.util.List;

import app.core.QuickMenuAddItemView;
import app.core.QuickMenuItem;
import app.core.QuickMenuItemView;

/**
 * The quick menu's tiles: one per chosen program, then the tile that opens the editor. A tapped
 * program tile goes to the listener's onItemSelected.
 */
public class QuickMenuGridView extends GridLayout {

    public interface OnQuickMenuListener {
        void onEditRequested();

        void onItemSelected(QuickMenuItem item);
    }

    private final List<QuickMenuItem> items = new ArrayList<>();
    private OnQuickMenuListener listener;

    public QuickMenuGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setColumnCount(4);
    }

    public void setListener(OnQuickMenuListener listener) {
        this.listener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    public void addItem(QuickMenuItem item) {
        items.add(item);
    }

    /** Shows the items added since clearItems. */
    public void applyItems() {
        removeAllViews();
        for (QuickMenuItem item : items) {
            QuickMenuItemView view = new QuickMenuItemView(getContext(), item);
            view.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemSelected(item);
                }
            });
            addView(view);
        }
        QuickMenuAddItemView add = new QuickMenuAddItemView(getContext());
        add.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEditRequested();
            }
        });
        addView(add);
    }
}
