package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for the layout-xlarge variant of R.layout.activity_email_auth: the same views and variables as EmailAuthBinding2.
 */
public class EmailAuthXlargeBinding extends EmailAuthBinding2 {
    public EmailAuthXlargeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
