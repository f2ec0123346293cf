/*
 * Data binding for the activity_sso_login layout, exposing its fragment container view and a
 * bindable SsoLoginViewModel. Static helpers either bind an existing view or inflate the layout.
 * All of them route to ViewDataBinding with that layout id and a data binding component, which is
 * the default one unless a caller supplies it.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.sso.SsoLoginViewModel;
import androidx.databinding.Bindable;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SsoLoginActivityBinding extends ViewDataBinding {
    /**
     * Bindable view model. Only getViewModel reads it here; setViewModel is left to subclasses.
     */
    @Bindable
    protected SsoLoginViewModel viewModel;
    @NonNull
    public final FragmentContainerView fragmentContainer;

    /**
     * localFieldCount is passed straight to ViewDataBinding, and the container view is kept as a
     * public final field.
     */
    protected SsoLoginActivityBinding(Object dataBindingComponent, View root, int localFieldCount, FragmentContainerView fragmentContainer) {
        super(dataBindingComponent, root, localFieldCount);
        this.fragmentContainer = fragmentContainer;
    }

    /**
     * Binds an already inflated view; the cast assumes the view came from activity_sso_login.
     */
    public static SsoLoginActivityBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SsoLoginActivityBinding bindWithComponent(@NonNull View view, @Nullable Object obj) {
        return (SsoLoginActivityBinding)ViewDataBinding.bind(obj, view, R.layout.activity_sso_login);
    }

    @NonNull
    public static SsoLoginActivityBinding inflate(@NonNull LayoutInflater inflater) {
        return SsoLoginActivityBinding.inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates into the given parent; z decides whether the new root is attached to it.
     */
    @NonNull
    public static SsoLoginActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean z) {
        return SsoLoginActivityBinding.inflateWithComponent(inflater, parent, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SsoLoginActivityBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object dataBindingComponent) {
        return (SsoLoginActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sso_login, root, attachToRoot, dataBindingComponent);
    }

    @Deprecated
    @NonNull
    public static SsoLoginActivityBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object dataBindingComponent) {
        // Inflates with no parent and without attaching, so the caller must add the root view
        // itself.
        return (SsoLoginActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_sso_login, null, false, dataBindingComponent);
    }

    @Nullable
    public SsoLoginViewModel getViewModel() {
        return viewModel;
    }

    public abstract void setViewModel(@Nullable SsoLoginViewModel arg0);
}
