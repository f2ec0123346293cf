/*
 * Data-binding class for the fragment_resolution layout, holding final references to its views,
 * which the constructor receives, plus a bindable ResolutionSettingViewModel2 variable. Every
 * inflate overload ends in ViewDataBinding.inflateInternal with that layout id, and both bind
 * overloads end in ViewDataBinding.bind. Overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent(). Storing a new settings model is left to a subclass
 * through the abstract setter.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Guideline;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.settings.resolution.ResolutionSettingViewModel2;
import raltetix.androidViewer.widget.BasicCheckBox;
import raltetix.androidViewer.widget.PickerRecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class FragmentResolutionBinding extends ViewDataBinding {
    @Nullable
    public final Guideline guideline;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final MaterialButton confirmButton;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final PickerRecyclerView pickerList;
    @NonNull
    public final BasicCheckBox checkBox;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final CollapsingToolbarLayout collapsingToolbar;
    @NonNull
    public final TextView title;
    @NonNull
    public final View firstDivider;
    @NonNull
    public final View secondDivider;
    /**
     * Read through getResolutionSettings; the field is protected so a subclass's setter can assign
     * it.
     */
    @Bindable
    protected ResolutionSettingViewModel2 resolutionSettings;

    /**
     * Passes the binding component, root view and the int argument unchanged to ViewDataBinding,
     * then stores each view as given.
     */
    protected FragmentResolutionBinding(Object _bindingComponent, View _root,
            int _localize, AppBarLayout appBar, MaterialButton confirmButton, CoordinatorLayout coordinator,
            Guideline guideline, PickerRecyclerView pickerList, BasicCheckBox checkBox, Toolbar toolbar,
            CollapsingToolbarLayout collapsingToolbar, TextView title, View firstDivider, View secondDivider) {
        super(_bindingComponent, _root, _localize);
        this.appBar = appBar;
        this.confirmButton = confirmButton;
        this.coordinator = coordinator;
        this.guideline = guideline;
        this.pickerList = pickerList;
        this.checkBox = checkBox;
        this.toolbar = toolbar;
        this.collapsingToolbar = collapsingToolbar;
        this.title = title;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
    }

    /**
     * The one-argument form adds androidx.databinding.DataBindingUtil.getDefaultComponent() as the
     * component and inflates with no parent.
     */
    @NonNull
    public static FragmentResolutionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentResolutionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object component) {
        // Inflates with a null parent and attachToParent false, so the root view is not added to
        // any ViewGroup.
        return (FragmentResolutionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_resolution, (ViewGroup) null, false, component);
    }

    @NonNull
    public static FragmentResolutionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Same as the four-argument form with the default binding component.
        return inflate(inflater, parent, attachToParent, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static FragmentResolutionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // When attachToParent is true the inflated root is added to parent; otherwise parent is
        // only used for layout params.
        return (FragmentResolutionBinding) ViewDataBinding.inflateInternal(inflater, R.layout.fragment_resolution, parent, attachToParent,
                component);
    }

    /**
     * For a view already inflated from fragment_resolution. It passes
     * androidx.databinding.DataBindingUtil.getDefaultComponent() as the component.
     */
    public static FragmentResolutionBinding bind(@NonNull View view) {
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentResolutionBinding bind(@NonNull View view,
            @Nullable Object component) {
        // The view must come from fragment_resolution, because its layout id is what
        // ViewDataBinding.bind is given.
        return (FragmentResolutionBinding) ViewDataBinding.bind(component, view, R.layout.fragment_resolution);
    }

    @Nullable
    public ResolutionSettingViewModel2 getResolutionSettings() {
        return resolutionSettings;
    }

    /**
     * Abstract here, so a subclass decides how the new model is stored and applied to the views.
     */
    public abstract void setResolutionSettings(@Nullable ResolutionSettingViewModel2 resolutionSettingViewModel2);
}
