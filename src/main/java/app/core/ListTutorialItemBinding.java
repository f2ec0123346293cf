package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for R.layout.list_tutorial_item, one page of the app tutorial; it binds no views.
 */
public class ListTutorialItemBinding extends NoExpressionsBinding {
    public ListTutorialItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
