package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for the layout-xlarge variant of R.layout.login: the same views as LoginBinding.
 */
public class LoginXlargeBinding extends LoginBinding {
    public LoginXlargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
