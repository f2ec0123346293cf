package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for R.layout.rx_list_resolution_item: the same views and variables as ResolutionBinding (list_resolution_item).
 */
public class RxListResolutionItemBinding extends ResolutionBinding {
    public RxListResolutionItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
