package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for R.layout.no_agent (layout/no_agent_0): the same views and variables as MobileToolsBinding.
 */
public class NoAgentBinding2 extends MobileToolsBinding {
    public NoAgentBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
