package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for the layout-xlarge variant of R.layout.no_agent: the same views and variables as MobileToolsBinding.
 */
public class NoAgentXlargeBinding extends MobileToolsBinding {
    public NoAgentXlargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
