package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for R.layout.activity_viewer_for_pc, the RX viewer screen; it binds no views.
 */
public class ViewerForPcBinding extends NoExpressionsBinding {
    public ViewerForPcBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
