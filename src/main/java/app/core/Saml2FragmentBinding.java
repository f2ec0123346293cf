/*
 * Data-binding holder for the fragment_saml2 layout, exposing its root RelativeLayout, WebView, a
 * content View and a CircularProgressIndicator as final fields. Every static bind and inflate
 * overload ends in ViewDataBinding.bind or inflateInternal with R.layout.fragment_saml2 and casts
 * the result to this type. The overloads without a component argument supply
 * DataBindingUtil.getDefaultComponent().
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

public abstract class Saml2FragmentBinding extends ViewDataBinding {

    @NonNull
    public final View contentView;

    @NonNull
    public final CircularProgressIndicator webProgress;

    @NonNull
    public final RelativeLayout rootLayout;

    @NonNull
    public final WebView webView;

    protected Saml2FragmentBinding(Object _bindingComponent,
                                   View _root,
                                   int _localFieldCount,
                                   RelativeLayout rootLayout,
                                   WebView webView, View contentView,
                                   CircularProgressIndicator webProgress) {
        // The first three arguments go to ViewDataBinding unchanged; the four views are stored as
        // passed.
        super(_bindingComponent, _root, _localFieldCount);
        this.rootLayout = rootLayout;
        this.webView = webView;
        this.contentView = contentView;
        this.webProgress = webProgress;
    }

    public static Saml2FragmentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static Saml2FragmentBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes that the binding created for this layout is a Saml2FragmentBinding.
        return (Saml2FragmentBinding) ViewDataBinding.bind(component, view, R.layout.fragment_saml2);
    }

    @NonNull
    public static Saml2FragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static Saml2FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static Saml2FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot,
                                               @Nullable Object component) {
        return (Saml2FragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_saml2, root, attachToRoot, component);
    }

    @Deprecated
    @NonNull
    public static Saml2FragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The root is null and attachToRoot is false, so the returned view is not attached to any
        // parent and the caller must add it.
        return (Saml2FragmentBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_saml2, null, false, component);
    }
}
