/*
 * Data-binding class for the list_resolution_item layout. It holds the layout's icon and label
 * views and two bound variables: the item shown and the resolution settings view model. Static
 * factories either inflate that layout or bind an existing view, and each routes to
 * ViewDataBinding with the layout id and a binding component. Overloads without a component pass
 * DataBindingUtil's default. The setters are abstract, so a concrete subclass decides how a new
 * item or view model reaches the views.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.settings.resolution.ResolutionSettingViewModel2;
import androidx.annotation.NonNull;

public abstract class ResolutionItemBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final TextView label;

    @Permissions
    protected ResolutionItem settingItem;

    @Permissions
    protected ResolutionSettingViewModel2 resolutionSetting;

    /**
     * Icon and label arrive already resolved from the root view; the superclass keeps the
     * component, the root and the count of observed local fields.
     */
    protected ResolutionItemBinding(Object _bindingComponent, View _root,
                                    int _localFieldCount, AppCompatImageView icon, TextView label) {
        super(_bindingComponent, _root, _localFieldCount);
        this.icon = icon;
        this.label = label;
    }

    @Deprecated
    public static ResolutionItemBinding bindWith(@NonNull View rootView, @Nullable Object bindingComponent) {
        return (ResolutionItemBinding) ViewDataBinding.bind(bindingComponent, rootView, R.layout.list_resolution_item);
    }

    @Deprecated
    @NonNull
    public static ResolutionItemBinding inflateAttachedWith(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ResolutionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_resolution_item,
                root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ResolutionItemBinding inflateAttached(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is false the new view is not added to root, and the caller must attach
        // it.
        return inflateAttachedWith(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ResolutionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller must add the returned root
        // view itself.
        return inflateWith(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ResolutionItemBinding inflateWith(@NonNull LayoutInflater inflater,
                                                           @Nullable Object bindingComponent) {
        return (ResolutionItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_resolution_item,
                null, false, bindingComponent);
    }

    public static ResolutionItemBinding bind(@NonNull View view) {
        return bindWith(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The getter below only returns the protected field, so it stays null unless the subclass's
     * setter assigns it.
     */
    public abstract void setSettingItem(@Nullable ResolutionItem settingItem);

    @Nullable
    public ResolutionItem getSettingItem() {
        return settingItem;
    }

    public abstract void setResolutionSetting(@Nullable ResolutionSettingViewModel2 resolutionSetting);

    @Nullable
    public ResolutionSettingViewModel2 getResolutionSetting() {
        return resolutionSetting;
    }
}
