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

public abstract class SsoLoginBinding2 extends ViewDataBinding {
    @NonNullRef
    public final RelativeLayout relativeLayout;
    @NonNullRef
    public final WebView webView;
    @NonNullRef
    public final View spacerView;
    @NonNullRef
    public final CircularProgressIndicator progressIndicator;

    protected SsoLoginBinding2(Object _bindingComponent, View _root, int _localFieldCount,
                               RelativeLayout relativeLayout, WebView webView, View spacerView,
                               CircularProgressIndicator progressIndicator) {
        super(_bindingComponent, _root, _localFieldCount);
        this.relativeLayout = relativeLayout;
        this.webView = webView;
        this.spacerView = spacerView;
        this.progressIndicator = progressIndicator;
    }

    @NonNullRef
    public static SsoLoginBinding2 inflate(@NonNullRef LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNullRef
    public static SsoLoginBinding2 inflate(@NonNullRef LayoutInflater inflater, @NullableRef Object _bindingComponent) {
        return (SsoLoginBinding2) ViewDataBinding.inflateInternal(
                inflater, R.layout.fragment_sso_login, null, false, _bindingComponent);
    }

    @NonNullRef
    public static SsoLoginBinding2 inflate(@NonNullRef LayoutInflater inflater, @NullableRef ViewGroup root,
                                           boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNullRef
    public static SsoLoginBinding2 inflate(@NonNullRef LayoutInflater inflater, @NullableRef ViewGroup root,
                                           boolean attachToRoot, @NullableRef Object _bindingComponent) {
        return (SsoLoginBinding2) ViewDataBinding.inflateInternal(
                inflater, R.layout.fragment_sso_login, root, attachToRoot, _bindingComponent);
    }

    public static SsoLoginBinding2 bind(@NonNullRef View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static SsoLoginBinding2 bind(@NonNullRef View view, @NullableRef Object _bindingComponent) {
        return (SsoLoginBinding2) ViewDataBinding.bind(_bindingComponent, view,
                R.layout.fragment_sso_login);
    }
}
