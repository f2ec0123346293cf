package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for the layout-xlarge variant of R.layout.special_keyboard_land: the same views and variables as KeyCombineViewBinding2.
 */
public class SpecialKeyboardLandXlargeBinding extends KeyCombineViewBinding2 {
    public SpecialKeyboardLandXlargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
