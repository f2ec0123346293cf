package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for R.layout.rx_activity_resolution, the RX resolution settings screen; it binds no views.
 */
public class RxActivityResolutionBinding extends NoExpressionsBinding {
    public RxActivityResolutionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
