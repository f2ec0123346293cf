package app.core;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import raltetix.AndroidViewer.R;

/**
 * Binding for R.layout.quickmenu_edit_activity: the list of quick-menu items being edited.
 */
public class QuickmenuEditActivityBinding extends QuickMenuEditBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.quickmenu_edit_list, 1);
    }

    public QuickmenuEditActivityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }
}
