package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import androidx.databinding.DataBindingUtil;
import raltetix.AndroidViewer.R;

/**
 * Binding for R.layout.rx_special_keyboard_land; KeyCombineBinding and KeyboardLayoutBinding (xlarge) implement its variants.
 */
public abstract class KeyboardLandscapeBinding extends RxSpecialKeyboardBinding {
    public final ImageView readyIndicatorA;
    public final ImageView idleIndicatorA;
    public final ImageView idleIndicatorB;
    public final ImageView readyIndicatorB;

    protected KeyboardLandscapeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView readyIndicatorA, ImageView idleIndicatorA, ImageView idleIndicatorB, ImageView readyIndicatorB, RelativeLayout keyAlt, RelativeLayout keyCtrl, RelativeLayout keyCtrlRight, RelativeLayout keyDel, RelativeLayout keyDown, RelativeLayout keyEnd, RelativeLayout keyEnter, RelativeLayout keyEsc, RelativeLayout keyF1, RelativeLayout keyF10, RelativeLayout keyF11, RelativeLayout keyF12, RelativeLayout keyF2, RelativeLayout keyF3, RelativeLayout keyF4, RelativeLayout keyF5, RelativeLayout keyF6, RelativeLayout keyF7, RelativeLayout keyF8, RelativeLayout keyF9, RelativeLayout keyHome, RelativeLayout keyInsert, RelativeLayout keyLeft, RelativeLayout keyPgdn, RelativeLayout keyPgup, RelativeLayout keyPrtsc, RelativeLayout keyRight, RelativeLayout keyScroll, RelativeLayout keyShift, RelativeLayout keyTab, RelativeLayout keyUp, RelativeLayout keyWin) {
        super(_bindingComponent, _root, _localFieldCount, keyAlt, keyCtrl, keyCtrlRight, keyDel, keyDown, keyEnd, keyEnter, keyEsc, keyF1, keyF10, keyF11, keyF12, keyF2, keyF3, keyF4, keyF5, keyF6, keyF7, keyF8, keyF9, keyHome, keyInsert, keyLeft, keyPgdn, keyPgup, keyPrtsc, keyRight, keyScroll, keyShift, keyTab, keyUp, keyWin);
        this.readyIndicatorA = readyIndicatorA;
        this.idleIndicatorA = idleIndicatorA;
        this.idleIndicatorB = idleIndicatorB;
        this.readyIndicatorB = readyIndicatorB;
    }

    public static KeyboardLandscapeBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.rx_special_keyboard_land, root, attachToRoot);
    }
}
