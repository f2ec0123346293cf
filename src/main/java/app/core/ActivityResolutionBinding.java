package app.core;

import android.view.View;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

/**
 * Binding for R.layout.activity_resolution; NavHostBinding is its implementation.
 */
public abstract class ActivityResolutionBinding extends ViewDataBinding {
    public final FragmentContainerView navHost;

    protected ActivityResolutionBinding(Object _bindingComponent, View _root, int _localFieldCount,
            FragmentContainerView navHost) {
        super(_bindingComponent, _root, _localFieldCount);
        this.navHost = navHost;
    }
}
