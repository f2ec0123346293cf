package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for the layout-land variant of R.layout.layout_mouse_mode_tutorial: the same views and variables as MouseModeTutorialBinding2.
 */
public class LayoutMouseModeTutorialLandBinding extends MouseModeTutorialBinding2 {
    public LayoutMouseModeTutorialLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
