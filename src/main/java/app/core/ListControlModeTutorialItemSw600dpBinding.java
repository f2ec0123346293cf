package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for the layout-sw600dp variant of R.layout.list_control_mode_tutorial_item: the same views and variables as ListControlModeTutorialItemBinding2.
 */
public class ListControlModeTutorialItemSw600dpBinding extends ListControlModeTutorialItemBinding2 {
    public ListControlModeTutorialItemSw600dpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
