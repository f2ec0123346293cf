package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import raltetix.AndroidViewer.R;
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel;

/**
 * Binding for R.layout.special_keyboard_land; KeyCombineViewBinding2 and SpecialKeyboardLandXlargeBinding implement it. The counterpart of KeyboardPortBinding.
 */
public abstract class LandscapeSpecialKeyboardBinding extends ViewDataBinding {
    public final ImageView imageView1;
    public final ImageView imageView2;
    public final ImageView imageView3;
    public final ImageView imageView4;
    public final RelativeLayout keyGroup01;
    public final RelativeLayout keyGroup02;
    public final RelativeLayout keyGroup03;
    public final RelativeLayout keyGroup04;
    public final RelativeLayout keyGroup05;
    public final RelativeLayout keyGroup06;
    public final RelativeLayout keyGroup07;
    public final RelativeLayout keyGroup08;
    public final RelativeLayout keyGroup09;
    public final RelativeLayout keyGroup10;
    public final RelativeLayout keyGroup11;
    public final RelativeLayout keyGroup12;
    public final RelativeLayout keyGroup13;
    public final RelativeLayout keyGroup14;
    public final RelativeLayout keyGroup15;
    public final RelativeLayout keyGroup16;
    public final RelativeLayout keyGroup17;
    public final RelativeLayout keyGroup18;
    public final RelativeLayout keyGroup19;
    public final RelativeLayout keyGroup20;
    public final RelativeLayout keyGroup21;
    public final RelativeLayout keyGroup22;
    public final RelativeLayout keyGroup23;
    public final RelativeLayout keyGroup24;
    public final RelativeLayout keyGroup25;
    public final RelativeLayout keyGroup26;
    public final RelativeLayout keyGroup27;
    public final RelativeLayout keyGroup28;
    public final RelativeLayout keyGroup29;
    public final RelativeLayout keyGroup30;
    public final RelativeLayout keyGroup31;
    public final RelativeLayout keyGroup32;

    @Bindable
    protected KeyCombineViewModel viewModel;

    protected LandscapeSpecialKeyboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            ImageView imageView1,
            ImageView imageView2,
            ImageView imageView3,
            ImageView imageView4,
            RelativeLayout keyGroup01,
            RelativeLayout keyGroup02,
            RelativeLayout keyGroup03,
            RelativeLayout keyGroup04,
            RelativeLayout keyGroup05,
            RelativeLayout keyGroup06,
            RelativeLayout keyGroup07,
            RelativeLayout keyGroup08,
            RelativeLayout keyGroup09,
            RelativeLayout keyGroup10,
            RelativeLayout keyGroup11,
            RelativeLayout keyGroup12,
            RelativeLayout keyGroup13,
            RelativeLayout keyGroup14,
            RelativeLayout keyGroup15,
            RelativeLayout keyGroup16,
            RelativeLayout keyGroup17,
            RelativeLayout keyGroup18,
            RelativeLayout keyGroup19,
            RelativeLayout keyGroup20,
            RelativeLayout keyGroup21,
            RelativeLayout keyGroup22,
            RelativeLayout keyGroup23,
            RelativeLayout keyGroup24,
            RelativeLayout keyGroup25,
            RelativeLayout keyGroup26,
            RelativeLayout keyGroup27,
            RelativeLayout keyGroup28,
            RelativeLayout keyGroup29,
            RelativeLayout keyGroup30,
            RelativeLayout keyGroup31,
            RelativeLayout keyGroup32) {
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

    public abstract void setViewModel(@Nullable KeyCombineViewModel keyCombineViewModel);

    @Nullable
    public KeyCombineViewModel getViewModel() {
        return this.viewModel;
    }

    public static LandscapeSpecialKeyboardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.special_keyboard_land, root, attachToRoot);
    }
}
