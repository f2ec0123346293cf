package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for the layout-xlarge variant of R.layout.quickmenu_edit_activity: the same views and variables as QuickmenuEditActivityBinding.
 */
public class QuickmenuEditActivityXlargeBinding extends QuickmenuEditActivityBinding {
    public QuickmenuEditActivityXlargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
