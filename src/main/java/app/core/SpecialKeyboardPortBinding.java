package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for R.layout.special_keyboard_port (layout/special_keyboard_port_0): the same views and variables as KeyCombineViewBinding.
 */
public class SpecialKeyboardPortBinding extends KeyCombineViewBinding {
    public SpecialKeyboardPortBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
