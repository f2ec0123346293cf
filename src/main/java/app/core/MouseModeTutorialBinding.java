/*
 * Declares the views of layout_mouse_mode_tutorial as public final fields on an abstract
 * ViewDataBinding. The fields are an optional guideline, three icons, seven key labels and two
 * toggle views. Instances come only from the static bind and inflate overloads. These call
 * ViewDataBinding.bind or inflateInternal with that layout and cast the result to this type. The
 * overloads without a component argument use DataBindingUtil's default component. The overloads
 * that take the component as an Object are marked deprecated.
 */
package app.core;

import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import raltetix.AndroidViewer.R;

public abstract class MouseModeTutorialBinding extends ViewDataBinding {
    /**
     * Only the guideline is marked nullable, so code reading it must handle null.
     */
    @MayBeNull
    public final Guideline guideline;

    @NonNull
    public final AppCompatImageView leftIcon;

    @NonNull
    public final AppCompatImageView rightIcon;

    @NonNull
    public final AppCompatImageView mainIcon;

    @NonNull
    public final MaterialTextView ctrlLabel;

    @NonNull
    public final MaterialTextView altLabel;

    @NonNull
    public final MaterialTextView shiftLabel;

    @NonNull
    public final MaterialTextView winLabel;

    @NonNull
    public final MaterialTextView fnLabel;

    @NonNull
    public final MaterialTextView cmdLabel;

    @NonNull
    public final MaterialTextView optionLabel;

    @NonNull
    public final View cmdToggle;

    @NonNull
    public final View optionToggle;


    /**
     * i goes to ViewDataBinding as the local field count; the view arguments are stored unchanged,
     * in the order given.
     */
    protected MouseModeTutorialBinding(Object obj, View view, int i, Guideline guideline, AppCompatImageView leftIcon,
                                       AppCompatImageView rightIcon, AppCompatImageView mainIcon,
                                       MaterialTextView ctrlLabel, MaterialTextView altLabel, MaterialTextView shiftLabel,
                                       MaterialTextView winLabel, MaterialTextView fnLabel, MaterialTextView cmdLabel,
                                       MaterialTextView optionLabel, View cmdToggle, View optionToggle) {
        super(obj, view, i);
        this.guideline = guideline;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.mainIcon = mainIcon;
        this.ctrlLabel = ctrlLabel;
        this.altLabel = altLabel;
        this.shiftLabel = shiftLabel;
        this.winLabel = winLabel;
        this.fnLabel = fnLabel;
        this.cmdLabel = cmdLabel;
        this.optionLabel = optionLabel;
        this.cmdToggle = cmdToggle;
        this.optionToggle = optionToggle;
    }

    /**
     * Uses the default binding component.
     */
    public static MouseModeTutorialBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static MouseModeTutorialBinding bind(@NonNull View view, @MayBeNull Object obj) {
        // The view must come from layout_mouse_mode_tutorial, because the returned binding is cast
        // to this type.
        return (MouseModeTutorialBinding) ViewDataBinding.bind(obj, view, R.layout.layout_mouse_mode_tutorial);
    }

    @NonNull
    public static MouseModeTutorialBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static MouseModeTutorialBinding inflate(@NonNull LayoutInflater layoutInflater, @MayBeNull ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MouseModeTutorialBinding inflate(@NonNull LayoutInflater layoutInflater, @MayBeNull ViewGroup viewGroup, boolean z, @MayBeNull Object obj) {
        return (MouseModeTutorialBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_mouse_mode_tutorial, viewGroup, z, obj);
    }

    @Deprecated
    @NonNull
    public static MouseModeTutorialBinding inflate(@NonNull LayoutInflater layoutInflater, @MayBeNull Object obj) {
        // Passing a null parent with false means no layout params from a parent are applied, and
        // the view is not attached.
        return (MouseModeTutorialBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.layout_mouse_mode_tutorial, null, false, obj);
    }
}
