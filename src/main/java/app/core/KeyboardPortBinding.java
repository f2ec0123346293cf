/*
 * Data-binding class for the special_keyboard_port layout, holding references to four image views,
 * thirty-two relative-layout key groups and a bindable KeyCombineViewModel. The static bind and
 * inflate methods resolve that layout through ViewDataBinding, using either the default binding
 * component or one supplied by the caller, and cast the result to this type. setViewModel stays
 * abstract for a concrete subclass to implement, while getViewModel simply reads the protected
 * field.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class KeyboardPortBinding extends ViewDataBinding {
    /**
     * Image views from the layout; they are final, so they are assigned once in the constructor
     * and never replaced.
     */
    @NonNull
    public final ImageView imageView1;
    @NonNull
    public final ImageView imageView2;
    @NonNull
    public final ImageView imageView3;
    @NonNull
    public final ImageView imageView4;
    /**
     * Key groups keyGroup01 through keyGroup32, each a RelativeLayout fixed at construction in the
     * same order as the constructor parameters.
     */
    @NonNull
    public final RelativeLayout keyGroup01;
    @NonNull
    public final RelativeLayout keyGroup02;
    @NonNull
    public final RelativeLayout keyGroup03;
    @NonNull
    public final RelativeLayout keyGroup04;
    @NonNull
    public final RelativeLayout keyGroup05;
    @NonNull
    public final RelativeLayout keyGroup06;
    @NonNull
    public final RelativeLayout keyGroup07;
    @NonNull
    public final RelativeLayout keyGroup08;
    @NonNull
    public final RelativeLayout keyGroup09;
    @NonNull
    public final RelativeLayout keyGroup10;
    @NonNull
    public final RelativeLayout keyGroup11;
    @NonNull
    public final RelativeLayout keyGroup12;
    @NonNull
    public final RelativeLayout keyGroup13;
    @NonNull
    public final RelativeLayout keyGroup14;
    @NonNull
    public final RelativeLayout keyGroup15;
    @NonNull
    public final RelativeLayout keyGroup16;
    @NonNull
    public final RelativeLayout keyGroup17;
    @NonNull
    public final RelativeLayout keyGroup18;
    @NonNull
    public final RelativeLayout keyGroup19;
    @NonNull
    public final RelativeLayout keyGroup20;
    @NonNull
    public final RelativeLayout keyGroup21;
    @NonNull
    public final RelativeLayout keyGroup22;
    @NonNull
    public final RelativeLayout keyGroup23;
    @NonNull
    public final RelativeLayout keyGroup24;
    @NonNull
    public final RelativeLayout keyGroup25;
    @NonNull
    public final RelativeLayout keyGroup26;
    @NonNull
    public final RelativeLayout keyGroup27;
    @NonNull
    public final RelativeLayout keyGroup28;
    @NonNull
    public final RelativeLayout keyGroup29;
    @NonNull
    public final RelativeLayout keyGroup30;
    @NonNull
    public final RelativeLayout keyGroup31;
    @NonNull
    public final RelativeLayout keyGroup32;
    /**
     * Bindable view model; it stays null until something assigns it, and getViewModel reads it
     * back.
     */
    @Bindable
    protected KeyCombineViewModel viewModel;

    /**
     * Receives every view reference in a fixed order, four image views then key groups 01 to 32;
     * swapping two arguments of the same type would still compile but would bind the wrong views.
     */
    protected KeyboardPortBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, RelativeLayout keyGroup01, RelativeLayout keyGroup02, RelativeLayout keyGroup03, RelativeLayout keyGroup04, RelativeLayout keyGroup05, RelativeLayout keyGroup06, RelativeLayout keyGroup07, RelativeLayout keyGroup08, RelativeLayout keyGroup09, RelativeLayout keyGroup10, RelativeLayout keyGroup11, RelativeLayout keyGroup12, RelativeLayout keyGroup13, RelativeLayout keyGroup14, RelativeLayout keyGroup15, RelativeLayout keyGroup16, RelativeLayout keyGroup17, RelativeLayout keyGroup18, RelativeLayout keyGroup19, RelativeLayout keyGroup20, RelativeLayout keyGroup21, RelativeLayout keyGroup22, RelativeLayout keyGroup23, RelativeLayout keyGroup24, RelativeLayout keyGroup25, RelativeLayout keyGroup26, RelativeLayout keyGroup27, RelativeLayout keyGroup28, RelativeLayout keyGroup29, RelativeLayout keyGroup30, RelativeLayout keyGroup31, RelativeLayout keyGroup32) {
        // The superclass receives the binding component, the root view and the count of locally
        // observed fields before any view field is stored.
        super(_bindingComponent, _root, _localFieldCount);
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.keyGroup01 = keyGroup01;
        this.keyGroup02 = keyGroup02;
        this.keyGroup03 = keyGroup03;
        this.keyGroup04 = keyGroup04;
        this.keyGroup05 = keyGroup05;
        this.keyGroup06 = keyGroup06;
        this.keyGroup07 = keyGroup07;
        this.keyGroup08 = keyGroup08;
        this.keyGroup09 = keyGroup09;
        this.keyGroup10 = keyGroup10;
        this.keyGroup11 = keyGroup11;
        this.keyGroup12 = keyGroup12;
        this.keyGroup13 = keyGroup13;
        this.keyGroup14 = keyGroup14;
        this.keyGroup15 = keyGroup15;
        this.keyGroup16 = keyGroup16;
        this.keyGroup17 = keyGroup17;
        this.keyGroup18 = keyGroup18;
        this.keyGroup19 = keyGroup19;
        this.keyGroup20 = keyGroup20;
        this.keyGroup21 = keyGroup21;
        this.keyGroup22 = keyGroup22;
        this.keyGroup23 = keyGroup23;
        this.keyGroup24 = keyGroup24;
        this.keyGroup25 = keyGroup25;
        this.keyGroup26 = keyGroup26;
        this.keyGroup27 = keyGroup27;
        this.keyGroup28 = keyGroup28;
        this.keyGroup29 = keyGroup29;
        this.keyGroup30 = keyGroup30;
        this.keyGroup31 = keyGroup31;
        this.keyGroup32 = keyGroup32;
    }

    /**
     * Binds an already-inflated view using the default component held by DataBindingUtil.
     */
    public static KeyboardPortBinding bind(@NonNull View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Binds with an explicit component; the result is cast, so the binding created for the view
     * must be an instance of this class or a ClassCastException follows.
     */
    @Deprecated
    public static KeyboardPortBinding bindWithComponent(@NonNull View view, @Nullable Object component) {
        return (KeyboardPortBinding) ViewDataBinding.bind(component, view, R.layout.special_keyboard_port);
    }

    /**
     * Inflates without a parent, reaching the two-argument inflateWithComponent with the default
     * component, which fixes root to null and attachToRoot to false.
     */
    @NonNull
    public static KeyboardPortBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Inflates against root; with attachToRoot true the layout is added to root, and with false
     * root only supplies layout parameters.
     */
    @NonNull
    public static KeyboardPortBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Every inflate path ends here or in the two-argument overload, and both call inflateInternal
     * with the special_keyboard_port layout.
     */
    @Deprecated
    @NonNull
    public static KeyboardPortBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return (KeyboardPortBinding) ViewDataBinding.inflateInternal(inflater, R.layout.special_keyboard_port, root, attachToRoot, component);
    }

    /**
     * Behaves like the four-argument version with root fixed to null and attachToRoot false.
     */
    @Deprecated
    @NonNull
    public static KeyboardPortBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (KeyboardPortBinding) ViewDataBinding.inflateInternal(inflater, R.layout.special_keyboard_port, null, false, component);
    }

    /**
     * Returns the field directly, so it reflects the last assignment, or null if there has been
     * none.
     */
    @Nullable
    public KeyCombineViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * Left to the concrete subclass, which decides how the new model is stored and how the
     * bindings are refreshed.
     */
    public abstract void setViewModel(@Nullable KeyCombineViewModel keyCombineViewModel);
}
