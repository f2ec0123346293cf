/*
 * Data-binding class for the fragment_sso_login layout, exposing its relative layout, web view,
 * spacer view and circular progress indicator as non-null fields. Each static inflate and bind
 * helper hands the layout id to ViewDataBinding and casts the result; the overloads without a
 * component argument pass DataBindingUtil's default component. As the class is abstract, instances
 * come from ViewDataBinding rather than from direct construction.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import raltetix.AndroidViewer.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class SsoLoginBinding2 extends ViewDataBinding {
    @NonNull
    public final RelativeLayout relativeLayout;
    @NonNull
    public final WebView webView;
    @NonNull
    public final View spacerView;
    @NonNull
    public final CircularProgressIndicator webProgress;

    /**
     * Stores the child views given by the subclass; the root and local field count go to
     * ViewDataBinding.
     */
    protected SsoLoginBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                               RelativeLayout relativeLayout, WebView webView, View spacerView,
                               CircularProgressIndicator webProgress) {
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeLayout = relativeLayout;
        this.webView = webView;
        this.spacerView = spacerView;
        this.webProgress = webProgress;
    }

    @NonNull
    public static SsoLoginBinding2 inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SsoLoginBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable Object _bindingComponent) {
        // No parent and attachToRoot false, so the view is created detached.
        return (SsoLoginBinding2) ViewDataBinding.inflateInternal(
                inflater, R.layout.fragment_sso_login, null, false, _bindingComponent);
    }

    @NonNull
    public static SsoLoginBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                           boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static SsoLoginBinding2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
                                           boolean attachToRoot, @Nullable Object _bindingComponent) {
        return (SsoLoginBinding2) ViewDataBinding.inflateInternal(
                inflater, R.layout.fragment_sso_login, root, attachToRoot, _bindingComponent);
    }

    public static SsoLoginBinding2 bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SsoLoginBinding2 bind(@NonNull View view, @Nullable Object _bindingComponent) {
        // The view must be the root of a fragment_sso_login layout for the cast to hold.
        return (SsoLoginBinding2) ViewDataBinding.bind(_bindingComponent, view,
                R.layout.fragment_sso_login);
    }
}
