package app.core;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for R.layout.quickmenu_edit_activity; QuickmenuEditActivityBinding is its implementation.
 */
public abstract class QuickMenuEditBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;

    protected QuickMenuEditBinding(Object _bindingComponent, View _root, int _localFieldCount,
            RecyclerView recyclerView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
    }
}
