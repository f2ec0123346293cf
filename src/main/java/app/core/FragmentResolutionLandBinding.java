package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for the layout-land variant of R.layout.fragment_resolution: the same views and variables as SettingsResolutionBinding.
 */
public class FragmentResolutionLandBinding extends SettingsResolutionBinding {
    public FragmentResolutionLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
