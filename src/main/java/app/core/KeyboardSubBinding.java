/*
 * Base data-binding class for the keyboardsub layout. It holds typed references to the layout's
 * four checkboxes, two frames, six images, two relative layouts, one plain view and a
 * SenseTextWatcher, plus a bindable KeyCombineViewModel. The static inflate methods build the view
 * tree from R.layout.keyboardsub and can attach it to a parent, while the bind methods wrap a view
 * that is already inflated. The overloads without a component argument pass DataBindingUtil's
 * default component. Subclasses must implement setViewModel.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.remoteview.SenseTextWatcher;
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.annotation.NonNull;

public abstract class KeyboardSubBinding extends ViewDataBinding {

    @NonNull
    public final CheckBox checkBoxFirst;
    @NonNull
    public final CheckBox checkBoxFourth;
    @NonNull
    public final CheckBox checkBoxSecond;
    @NonNull
    public final CheckBox checkBoxThird;
    @NonNull
    public final FrameLayout frameFirst;
    @NonNull
    public final FrameLayout frameSecond;
    @NonNull
    public final ImageView imageFifth;
    @NonNull
    public final ImageView imageFirst;
    @NonNull
    public final ImageView imageFourth;
    @NonNull
    public final ImageView imageSecond;
    @NonNull
    public final ImageView imageSixth;
    @NonNull
    public final ImageView imageThird;
    @NonNull
    public final RelativeLayout relativeFirst;
    @NonNull
    public final RelativeLayout relativeSecond;
    @NonNull
    public final SenseTextWatcher textWatcher;
    @NonNull
    public final View viewFirst;
    @Bindable
    protected KeyCombineViewModel viewModel;

    /**
     * Each subclass decides how a model, which may be null, is stored and applied to the views.
     */
    public abstract void setViewModel(@Nullable KeyCombineViewModel str);

    @NonNull
    public static KeyboardSubBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KeyboardSubBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object dataBindingComponent) {
        // The parent is null and attach is false, so the caller must add the returned root to a
        // view hierarchy itself.
        return (KeyboardSubBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.keyboardsub, null, false, dataBindingComponent);
    }

    @NonNull
    public static KeyboardSubBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static KeyboardSubBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object dataBindingComponent) {
        // When z is true the inflated root is added to viewGroup. When z is false, viewGroup only
        // supplies layout parameters.
        return (KeyboardSubBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.keyboardsub, viewGroup, z, dataBindingComponent);
    }

    public static KeyboardSubBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static KeyboardSubBinding bind(@NonNull View view, @Nullable Object obj) {
        // The view must come from R.layout.keyboardsub. The cast assumes the binding returned for
        // that layout is of this type.
        return (KeyboardSubBinding) ViewDataBinding.bind(obj, view, R.layout.keyboardsub);
    }

    protected KeyboardSubBinding(Object dataBindingComponent, View root, int localFieldCount, CheckBox checkBoxFirst, ImageView imageFirst, CheckBox checkBoxSecond, FrameLayout frameFirst, ImageView imageSecond, ImageView imageThird, ImageView imageFourth, FrameLayout frameSecond, ImageView imageFifth, CheckBox checkBoxThird, ImageView imageSixth, CheckBox checkBoxFourth, RelativeLayout relativeFirst, View viewFirst, SenseTextWatcher textWatcher, RelativeLayout relativeSecond) {
        // The constructor takes the views in a different order from the field declarations:
        // imageFirst comes second and checkBoxFourth comes twelfth. Callers must follow the
        // parameter order, not the field order.
        super(dataBindingComponent, root, localFieldCount);
        this.checkBoxFirst = checkBoxFirst;
        this.checkBoxFourth = checkBoxFourth;
        this.checkBoxSecond = checkBoxSecond;
        this.checkBoxThird = checkBoxThird;
        this.frameFirst = frameFirst;
        this.frameSecond = frameSecond;
        this.imageFifth = imageFifth;
        this.imageFirst = imageFirst;
        this.imageFourth = imageFourth;
        this.imageSecond = imageSecond;
        this.imageSixth = imageSixth;
        this.imageThird = imageThird;
        this.relativeFirst = relativeFirst;
        this.relativeSecond = relativeSecond;
        this.viewFirst = viewFirst;
        this.textWatcher = textWatcher;
    }

    @Nullable
    public KeyCombineViewModel getViewModel() {
        return this.viewModel;
    }
}
