package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.databinding.DataBindingUtil;
import raltetix.AndroidViewer.R;

/**
 * Binding for R.layout.special_keyboard_land; KeyCombineViewBinding2 and SpecialKeyboardLandXlargeBinding implement it.
 * Its views and model are those of KeyboardPortBinding (special_keyboard_port), the portrait layout.
 */
public abstract class LandscapeSpecialKeyboardBinding extends KeyboardPortBinding {
    protected LandscapeSpecialKeyboardBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView1, ImageView imageView2, ImageView imageView3, ImageView imageView4, RelativeLayout keyGroup01, RelativeLayout keyGroup02, RelativeLayout keyGroup03, RelativeLayout keyGroup04, RelativeLayout keyGroup05, RelativeLayout keyGroup06, RelativeLayout keyGroup07, RelativeLayout keyGroup08, RelativeLayout keyGroup09, RelativeLayout keyGroup10, RelativeLayout keyGroup11, RelativeLayout keyGroup12, RelativeLayout keyGroup13, RelativeLayout keyGroup14, RelativeLayout keyGroup15, RelativeLayout keyGroup16, RelativeLayout keyGroup17, RelativeLayout keyGroup18, RelativeLayout keyGroup19, RelativeLayout keyGroup20, RelativeLayout keyGroup21, RelativeLayout keyGroup22, RelativeLayout keyGroup23, RelativeLayout keyGroup24, RelativeLayout keyGroup25, RelativeLayout keyGroup26, RelativeLayout keyGroup27, RelativeLayout keyGroup28, RelativeLayout keyGroup29, RelativeLayout keyGroup30, RelativeLayout keyGroup31, RelativeLayout keyGroup32) {
        super(_bindingComponent, _root, _localFieldCount, imageView1, imageView2, imageView3, imageView4, keyGroup01, keyGroup02, keyGroup03, keyGroup04, keyGroup05, keyGroup06, keyGroup07, keyGroup08, keyGroup09, keyGroup10, keyGroup11, keyGroup12, keyGroup13, keyGroup14, keyGroup15, keyGroup16, keyGroup17, keyGroup18, keyGroup19, keyGroup20, keyGroup21, keyGroup22, keyGroup23, keyGroup24, keyGroup25, keyGroup26, keyGroup27, keyGroup28, keyGroup29, keyGroup30, keyGroup31, keyGroup32);
    }

    public static LandscapeSpecialKeyboardBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.special_keyboard_land, root, attachToRoot);
    }
}
