/*
 * Data-binding base for the keyboard assistant layout. It exposes each view of that layout as a
 * final field, holds the bound KeyCombineViewModel, and offers static bindView and inflate
 * factories. Every factory ends in ViewDataBinding.bind or inflateInternal with the same layout
 * id, which yields the concrete subclass that the result is cast to. The non-deprecated overloads
 * pass the default data-binding component. setViewModel is abstract, so the subclass decides how a
 * new model updates the views, while getViewModel only reads the protected field.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;
import com.raltetix.rx.remote.view.keyboard.SenseTextWatcher;

import raltetix.AndroidViewer.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;

public abstract class KeyboardAssistantBinding extends ViewDataBinding {
    @NonNull
    public final ImageView arrowIcon;
    @NonNull
    public final CheckBox altCheck;
    @NonNull
    public final CheckBox capsCheck;
    @NonNull
    public final FrameLayout ctrlFrame;
    @NonNull
    public final ImageView ctrlIcon;
    @NonNull
    public final View divider;
    @NonNull
    public final ImageView escIcon;
    @NonNull
    public final ImageView fnIcon;
    @NonNull
    public final LinearLayout keyRow;
    @NonNull
    public final CheckBox keyboardCheck;
    @NonNull
    public final ConstraintLayout leftPanel;
    @NonNull
    public final ConstraintLayout rightPanel;
    @NonNull
    public final HorizontalScrollView scrollArea;
    @NonNull
    public final CheckBox selectAllCheck;
    @NonNull
    public final ImageView shiftIcon;
    @NonNull
    public final CheckBox tabCheck;
    @NonNull
    public final RelativeLayout toolbarLayout;
    /**
     * Assigned by the subclass through setViewModel; it stays null until a model is set, and
     * getViewModel returns it as it is.
     */
    @Bindable
    protected KeyCombineViewModel viewModel;
    @NonNull
    public final ImageView winIcon;
    @NonNull
    public final FrameLayout winFrame;

    @NonNull
    public final SenseTextWatcher senseWatcher;

    /**
     * Parameters do not follow the field declaration order, so each view reaches its field only
     * through the assignments below. obj is the binding component and i is passed to
     * ViewDataBinding as its local field count.
     */
    protected KeyboardAssistantBinding(Object obj, View view, int i, CheckBox checkBox, CheckBox checkBox2, ImageView imageView, CheckBox checkBox3, FrameLayout frameLayout, ImageView imageView2, ImageView imageView3, ImageView imageView4, FrameLayout frameLayout2, ImageView imageView5, CheckBox checkBox4, ImageView imageView6, CheckBox checkBox5, RelativeLayout relativeLayout, View view2, LinearLayout linearLayout, ConstraintLayout constraintLayout, HorizontalScrollView horizontalScrollView, ConstraintLayout constraintLayout2, SenseTextWatcher senseTextWatcher) {
        super(obj, view, i);
        this.selectAllCheck = checkBox;
        this.keyboardCheck = checkBox2;
        this.ctrlIcon = imageView;
        this.altCheck = checkBox3;
        this.ctrlFrame = frameLayout;
        this.shiftIcon = imageView2;
        this.fnIcon = imageView3;
        this.winIcon = imageView4;
        this.winFrame = frameLayout2;
        this.escIcon = imageView5;
        this.tabCheck = checkBox4;
        this.arrowIcon = imageView6;
        this.capsCheck = checkBox5;
        this.toolbarLayout = relativeLayout;
        this.divider = view2;
        this.keyRow = linearLayout;
        this.leftPanel = constraintLayout;
        this.scrollArea = horizontalScrollView;
        this.rightPanel = constraintLayout2;
        this.senseWatcher = senseTextWatcher;
    }

    /**
     * Expects the root view of keyboard_assistant_layout and binds it with the default component.
     */
    public static KeyboardAssistantBinding bindView(@NonNull View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static KeyboardAssistantBinding bindView(@NonNull View view, @Nullable Object obj) {
        return (KeyboardAssistantBinding) ViewDataBinding.bind(obj, view, R.layout.keyboard_assistant_layout);
    }

    /**
     * Inflates a detached binding, with no parent and no attaching, through the overload that
     * takes an explicit component.
     */
    @NonNull
    public static KeyboardAssistantBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public abstract void setViewModel(@Nullable KeyCombineViewModel keyCombineViewModel);

    @Nullable
    public KeyCombineViewModel getViewModel() {
        return this.viewModel;
    }

    /**
     * With a parent and z true the root is attached to viewGroup; with z false the parent only
     * supplies layout parameters.
     */
    @NonNull
    public static KeyboardAssistantBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Several inflate overloads end here; the cast relies on the layout id producing this binding
     * type.
     */
    @Deprecated
    @NonNull
    public static KeyboardAssistantBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        return (KeyboardAssistantBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.keyboard_assistant_layout, viewGroup, z, obj);
    }

    /**
     * Same as the four-argument form with parent null and attach false.
     */
    @Deprecated
    @NonNull
    public static KeyboardAssistantBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        return (KeyboardAssistantBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.keyboard_assistant_layout, null, false, obj);
    }
}
