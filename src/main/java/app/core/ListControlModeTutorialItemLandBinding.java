package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for the layout-land variant of R.layout.list_control_mode_tutorial_item: the same views and variables as ListControlModeTutorialItemBinding2.
 */
public class ListControlModeTutorialItemLandBinding extends ListControlModeTutorialItemBinding2 {
    public ListControlModeTutorialItemLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
