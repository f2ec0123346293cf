package app.core;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Binding for R.layout.quickmenu_edit_activity; QuickmenuEditActivityBinding is its implementation.
 */
public abstract class QuickMenuEditBinding extends NoExpressionsBinding {
    public final RecyclerView recyclerView;

    protected QuickMenuEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        this.recyclerView = (RecyclerView) bindings[1];
    }
}
