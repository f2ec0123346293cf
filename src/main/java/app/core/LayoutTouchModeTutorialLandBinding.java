package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for the layout-land variant of R.layout.layout_touch_mode_tutorial: the same views and variables as LayoutTouchModeTutorialBinding.
 */
public class LayoutTouchModeTutorialLandBinding extends LayoutTouchModeTutorialBinding {
    public LayoutTouchModeTutorialLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
