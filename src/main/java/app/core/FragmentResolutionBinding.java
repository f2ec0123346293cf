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

/**
 * Binding for the fragment_resolution layout. Each view field is final and set only by the
 * constructor. Subclasses supply setResolutionSettings.
 */
public abstract class FragmentResolutionBinding extends ViewDataBinding {
    @db2
    public final Guideline guideline;
    @v52
    public final AppBarLayout appBar;
    @v52
    public final MaterialButton confirmButton;
    @v52
    public final CoordinatorLayout coordinator;
    @v52
    public final PickerRecyclerView pickerList;
    @v52
    public final BasicCheckBox checkBox;
    @v52
    public final Toolbar toolbar;
    @v52
    public final CollapsingToolbarLayout collapsingToolbar;
    @v52
    public final TextView title;
    @v52
    public final View firstDivider;
    @v52
    public final View secondDivider;
    @rk
    protected ResolutionSettingViewModel2 resolutionSettings;

    /**
     * _bindingComponent, _root and _localize pass straight to ViewDataBinding. The view arguments
     * are stored as given.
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
     * The one-argument form adds androidx.databinding.e.i() as the component and inflates with no
     * parent.
     */
    @v52
    public static FragmentResolutionBinding inflate(@v52 LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.e.i());
    }

    @Deprecated
    @v52
    public static FragmentResolutionBinding inflate(@v52 LayoutInflater inflater,
            @db2 Object component) {
        return (FragmentResolutionBinding) ViewDataBinding.Y(inflater, R.layout.fragment_resolution, (ViewGroup) null, false, component);
    }

    /**
     * attachToParent decides whether the inflated root is added to parent. The component is filled
     * in as in the one-argument form.
     */
    @v52
    public static FragmentResolutionBinding inflate(@v52 LayoutInflater inflater,
            @db2 ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, androidx.databinding.e.i());
    }

    @Deprecated
    @v52
    public static FragmentResolutionBinding inflate(@v52 LayoutInflater inflater,
            @db2 ViewGroup parent, boolean attachToParent, @db2 Object component) {
        return (FragmentResolutionBinding) ViewDataBinding.Y(inflater, R.layout.fragment_resolution, parent, attachToParent,
                component);
    }

    /**
     * For a view already inflated from fragment_resolution. It passes androidx.databinding.e.i()
     * as the component.
     */
    public static FragmentResolutionBinding bind(@v52 View view) {
        return bind(view, androidx.databinding.e.i());
    }

    @Deprecated
    public static FragmentResolutionBinding bind(@v52 View view,
            @db2 Object component) {
        return (FragmentResolutionBinding) ViewDataBinding.o(component, view, R.layout.fragment_resolution);
    }

    /**
     * Returns whatever resolutionSettings holds, which is null until a model has been stored
     * there.
     */
    @db2
    public ResolutionSettingViewModel2 getResolutionSettings() {
        return resolutionSettings;
    }

    public abstract void setResolutionSettings(@db2 ResolutionSettingViewModel2 resolutionSettingViewModel2);
}
