package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for the layout-land variant of R.layout.list_tutorial_item: the same views and variables as ListTutorialItemBinding.
 */
public class ListTutorialItemLandBinding extends ListTutorialItemBinding {
    public ListTutorialItemLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
