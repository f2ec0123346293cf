package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for R.layout.layout_touch_mode_tutorial, the first page of the touch-mode tutorial; it binds no views.
 */
public class LayoutTouchModeTutorialBinding extends NoExpressionsBinding {
    public LayoutTouchModeTutorialBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
