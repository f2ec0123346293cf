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

/**
 * Binding for layout special_keyboard_port: four image views and 32 key groups. A concrete
 * subclass supplies setViewModel.
 */
public abstract class KeyboardPortBinding extends ViewDataBinding {
    @v52
    public final ImageView imageView1;
    @v52
    public final ImageView imageView2;
    @v52
    public final ImageView imageView3;
    @v52
    public final ImageView imageView4;
    @v52
    public final RelativeLayout keyGroup01;
    @v52
    public final RelativeLayout keyGroup02;
    @v52
    public final RelativeLayout keyGroup03;
    @v52
    public final RelativeLayout keyGroup04;
    @v52
    public final RelativeLayout keyGroup05;
    @v52
    public final RelativeLayout keyGroup06;
    @v52
    public final RelativeLayout keyGroup07;
    @v52
    public final RelativeLayout keyGroup08;
    @v52
    public final RelativeLayout keyGroup09;
    @v52
    public final RelativeLayout keyGroup10;
    @v52
    public final RelativeLayout keyGroup11;
    @v52
    public final RelativeLayout keyGroup12;
    @v52
    public final RelativeLayout keyGroup13;
    @v52
    public final RelativeLayout keyGroup14;
    @v52
    public final RelativeLayout keyGroup15;
    @v52
    public final RelativeLayout keyGroup16;
    @v52
    public final RelativeLayout keyGroup17;
    @v52
    public final RelativeLayout keyGroup18;
    @v52
    public final RelativeLayout keyGroup19;
    @v52
    public final RelativeLayout keyGroup20;
    @v52
    public final RelativeLayout keyGroup21;
    @v52
    public final RelativeLayout keyGroup22;
    @v52
    public final RelativeLayout keyGroup23;
    @v52
    public final RelativeLayout keyGroup24;
    @v52
    public final RelativeLayout keyGroup25;
    @v52
    public final RelativeLayout keyGroup26;
    @v52
    public final RelativeLayout keyGroup27;
    @v52
    public final RelativeLayout keyGroup28;
    @v52
    public final RelativeLayout keyGroup29;
    @v52
    public final RelativeLayout keyGroup30;
    @v52
    public final RelativeLayout keyGroup31;
    @v52
    public final RelativeLayout keyGroup32;
    @rk
    protected KeyCombineViewModel viewModel;

    protected KeyboardPortBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, RelativeLayout keyGroup01, RelativeLayout keyGroup02, RelativeLayout keyGroup03, RelativeLayout keyGroup04, RelativeLayout keyGroup05, RelativeLayout keyGroup06, RelativeLayout keyGroup07, RelativeLayout keyGroup08, RelativeLayout keyGroup09, RelativeLayout keyGroup10, RelativeLayout keyGroup11, RelativeLayout keyGroup12, RelativeLayout keyGroup13, RelativeLayout keyGroup14, RelativeLayout keyGroup15, RelativeLayout keyGroup16, RelativeLayout keyGroup17, RelativeLayout keyGroup18, RelativeLayout keyGroup19, RelativeLayout keyGroup20, RelativeLayout keyGroup21, RelativeLayout keyGroup22, RelativeLayout keyGroup23, RelativeLayout keyGroup24, RelativeLayout keyGroup25, RelativeLayout keyGroup26, RelativeLayout keyGroup27, RelativeLayout keyGroup28, RelativeLayout keyGroup29, RelativeLayout keyGroup30, RelativeLayout keyGroup31, RelativeLayout keyGroup32) {
        // Arguments are positional and every view has the same type, so swapping two silently
        // mislabels views.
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
     * Binds an already inflated view with the default binding component. The view must come from
     * special_keyboard_port or the cast fails.
     */
    public static KeyboardPortBinding bind(@v52 View view) {
        return bindWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as bind but with a caller-chosen component, which may be null.
     */
    @Deprecated
    public static KeyboardPortBinding bindWithComponent(@v52 View view, @db2 Object component) {
        return (KeyboardPortBinding) ViewDataBinding.bind(component, view, R.layout.special_keyboard_port);
    }

    @v52
    public static KeyboardPortBinding inflate(@v52 LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    @v52
    public static KeyboardPortBinding inflate(@v52 LayoutInflater inflater, @db2 ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @v52
    public static KeyboardPortBinding inflateWithComponent(@v52 LayoutInflater inflater, @db2 ViewGroup root, boolean attachToRoot, @db2 Object component) {
        // The cast holds only because the layout id here always matches this binding class.
        return (KeyboardPortBinding) ViewDataBinding.inflateInternal(inflater, R.layout.special_keyboard_port, root, attachToRoot, component);
    }

    @Deprecated
    @v52
    public static KeyboardPortBinding inflateWithComponent(@v52 LayoutInflater inflater, @db2 Object component) {
        // Passes a null parent and false, so layout params from a parent are not applied.
        return (KeyboardPortBinding) ViewDataBinding.inflateInternal(inflater, R.layout.special_keyboard_port, null, false, component);
    }

    @db2
    public KeyCombineViewModel getViewModel() {
        return this.viewModel;
    }

    public abstract void setViewModel(@db2 KeyCombineViewModel keyCombineViewModel);
}
