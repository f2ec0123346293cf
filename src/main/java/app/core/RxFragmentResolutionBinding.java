package app.core;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * Binding for R.layout.rx_fragment_resolution, the RX resolution settings page; it binds no views.
 */
public class RxFragmentResolutionBinding extends NoExpressionsBinding {
    public RxFragmentResolutionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
