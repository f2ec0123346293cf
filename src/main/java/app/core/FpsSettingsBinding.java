package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for the layout-land variant of R.layout.activity_setings_fps: the same views and variables as FpsSettingsBinding2.
 */
public class FpsSettingsBinding extends FpsSettingsBinding2 {
    public FpsSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
