package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.sso.SsoLoginViewModel;

/**
 * Binding for R.layout.activity_sso_login. A subclass implements setViewModel, and getViewModel
 * returns null until a view model is set.
 */
public abstract class SsoLoginActivityBinding extends ViewDataBinding {
    @Bindable
    protected SsoLoginViewModel viewModel;
    /**
     * Fixed at construction. It stays the same container for the life of this binding.
     */
    @BindingNonNull
    public final FragmentContainerView fragmentContainer;

    protected SsoLoginActivityBinding(Object dataBindingComponent, View root, int localFieldCount, FragmentContainerView fragmentContainer) {
        super(dataBindingComponent, root, localFieldCount);
        this.fragmentContainer = fragmentContainer;
    }

    public static SsoLoginActivityBinding bind(@BindingNonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SsoLoginActivityBinding bindWithComponent(@BindingNonNull View view, @BindingNullable Object obj) {
        // The cast assumes the view is the root of an activity_sso_login layout.
        return (SsoLoginActivityBinding)ViewDataBinding.bind(obj, view, R.layout.activity_sso_login);
    }

    @BindingNonNull
    public static SsoLoginActivityBinding inflate(@BindingNonNull LayoutInflater inflater) {
        return SsoLoginActivityBinding.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @BindingNonNull
    public static SsoLoginActivityBinding inflate(@BindingNonNull LayoutInflater inflater, @BindingNullable ViewGroup parent, boolean z) {
        // With z true, the inflated root is added to parent. With z false, parent only supplies
        // layout parameters.
        return SsoLoginActivityBinding.inflateWithComponent(inflater, parent, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @BindingNonNull
    public static SsoLoginActivityBinding inflateWithComponent(@BindingNonNull LayoutInflater inflater, @BindingNullable ViewGroup root, boolean attachToRoot, @BindingNullable Object dataBindingComponent) {
        return (SsoLoginActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sso_login, root, attachToRoot, dataBindingComponent);
    }

    @Deprecated
    @BindingNonNull
    public static SsoLoginActivityBinding inflateWithComponent(@BindingNonNull LayoutInflater inflater, @BindingNullable Object dataBindingComponent) {
        // No parent is given, so the root view gets no layout parameters from a container.
        return (SsoLoginActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sso_login, null, false, dataBindingComponent);
    }

    @BindingNullable
    public SsoLoginViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@BindingNullable SsoLoginViewModel arg0);
}
