package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for the layout-land variant of R.layout.login: the same views as LoginBinding.
 */
public class LoginLandBinding extends LoginBinding {
    public LoginLandBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
