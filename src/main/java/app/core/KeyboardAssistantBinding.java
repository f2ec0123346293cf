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

import app.core.db2;
import app.core.rk;
import app.core.v52;
import raltetix.AndroidViewer.R;

/**
 * Each view field is assigned once in the constructor and holds a view from
 * R.layout.keyboard_assistant_layout.
 */
public abstract class KeyboardAssistantBinding extends ViewDataBinding {
    @v52
    public final ImageView arrowIcon;
    @v52
    public final CheckBox altCheck;
    @v52
    public final CheckBox capsCheck;
    @v52
    public final FrameLayout ctrlFrame;
    @v52
    public final ImageView ctrlIcon;
    @v52
    public final View divider;
    @v52
    public final ImageView escIcon;
    @v52
    public final ImageView fnIcon;
    @v52
    public final LinearLayout keyRow;
    @v52
    public final CheckBox keyboardCheck;
    @v52
    public final ConstraintLayout leftPanel;
    @v52
    public final ConstraintLayout rightPanel;
    @v52
    public final HorizontalScrollView scrollArea;
    @v52
    public final CheckBox selectAllCheck;
    @v52
    public final ImageView shiftIcon;
    @v52
    public final CheckBox tabCheck;
    @v52
    public final RelativeLayout toolbarLayout;
    @rk
    protected KeyCombineViewModel viewModel;
    @v52
    public final ImageView winIcon;
    @v52
    public final FrameLayout winFrame;

    @v52
    public final SenseTextWatcher senseWatcher;

    /**
     * The argument order differs from the field declaration order. Each argument goes to the field
     * it is assigned to below, so callers must pass the views in exactly this order.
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
     * Binds an already inflated view using the default component set in DataBindingUtil.
     */
    public static KeyboardAssistantBinding bindView(@v52 View view) {
        return bindView(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static KeyboardAssistantBinding bindView(@v52 View view, @db2 Object obj) {
        // The cast relies on the binding returned for keyboard_assistant_layout being this type.
        return (KeyboardAssistantBinding) ViewDataBinding.bind(obj, view, R.layout.keyboard_assistant_layout);
    }

    @v52
    public static KeyboardAssistantBinding inflate(@v52 LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Subclasses implement this. getViewModel only reads the viewModel field, so it returns null
     * until an implementation assigns that field.
     */
    public abstract void setViewModel(@db2 KeyCombineViewModel keyCombineViewModel);

    @db2
    public KeyCombineViewModel getViewModel() {
        return this.viewModel;
    }

    @v52
    public static KeyboardAssistantBinding inflate(@v52 LayoutInflater layoutInflater, @db2 ViewGroup viewGroup, boolean z) {
        // The boolean is passed on unchanged. When it is true, the inflated root is attached to
        // viewGroup.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @v52
    public static KeyboardAssistantBinding inflate(@v52 LayoutInflater layoutInflater, @db2 ViewGroup viewGroup, boolean z, @db2 Object obj) {
        return (KeyboardAssistantBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.keyboard_assistant_layout, viewGroup, z, obj);
    }

    @Deprecated
    @v52
    public static KeyboardAssistantBinding inflate(@v52 LayoutInflater layoutInflater, @db2 Object obj) {
        // There is no parent and no attach step, so no parent applies the root element's layout
        // params.
        return (KeyboardAssistantBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.keyboard_assistant_layout, null, false, obj);
    }
}
