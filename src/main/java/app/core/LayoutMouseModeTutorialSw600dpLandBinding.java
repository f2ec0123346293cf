package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for the layout-sw600dp-land variant of R.layout.layout_mouse_mode_tutorial: the same views and variables as MouseModeTutorialBinding2.
 */
public class LayoutMouseModeTutorialSw600dpLandBinding extends MouseModeTutorialBinding2 {
    public LayoutMouseModeTutorialSw600dpLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
