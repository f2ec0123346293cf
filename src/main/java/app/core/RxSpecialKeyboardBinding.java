package app.core;

import android.view.View;
import android.widget.RelativeLayout;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;

/**
 * The keys and the model of the RX special keyboard's bindings, which KeyboardLandscapeBinding
 * (R.layout.rx_special_keyboard_land) and KeyboardPortraitBinding (R.layout.rx_special_keyboard_port) share; each adds
 * its own four indicators.
 */
public abstract class RxSpecialKeyboardBinding extends ViewDataBinding {
    public final RelativeLayout keyAlt;
    public final RelativeLayout keyCtrl;
    public final RelativeLayout keyCtrlRight;
    public final RelativeLayout keyDel;
    public final RelativeLayout keyDown;
    public final RelativeLayout keyEnd;
    public final RelativeLayout keyEnter;
    public final RelativeLayout keyEsc;
    public final RelativeLayout keyF1;
    public final RelativeLayout keyF10;
    public final RelativeLayout keyF11;
    public final RelativeLayout keyF12;
    public final RelativeLayout keyF2;
    public final RelativeLayout keyF3;
    public final RelativeLayout keyF4;
    public final RelativeLayout keyF5;
    public final RelativeLayout keyF6;
    public final RelativeLayout keyF7;
    public final RelativeLayout keyF8;
    public final RelativeLayout keyF9;
    public final RelativeLayout keyHome;
    public final RelativeLayout keyInsert;
    public final RelativeLayout keyLeft;
    public final RelativeLayout keyPgdn;
    public final RelativeLayout keyPgup;
    public final RelativeLayout keyPrtsc;
    public final RelativeLayout keyRight;
    public final RelativeLayout keyScroll;
    public final RelativeLayout keyShift;
    public final RelativeLayout keyTab;
    public final RelativeLayout keyUp;
    public final RelativeLayout keyWin;

    @Bindable
    protected KeyCombineViewModel mModel;

    protected RxSpecialKeyboardBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout keyAlt, RelativeLayout keyCtrl, RelativeLayout keyCtrlRight, RelativeLayout keyDel, RelativeLayout keyDown, RelativeLayout keyEnd, RelativeLayout keyEnter, RelativeLayout keyEsc, RelativeLayout keyF1, RelativeLayout keyF10, RelativeLayout keyF11, RelativeLayout keyF12, RelativeLayout keyF2, RelativeLayout keyF3, RelativeLayout keyF4, RelativeLayout keyF5, RelativeLayout keyF6, RelativeLayout keyF7, RelativeLayout keyF8, RelativeLayout keyF9, RelativeLayout keyHome, RelativeLayout keyInsert, RelativeLayout keyLeft, RelativeLayout keyPgdn, RelativeLayout keyPgup, RelativeLayout keyPrtsc, RelativeLayout keyRight, RelativeLayout keyScroll, RelativeLayout keyShift, RelativeLayout keyTab, RelativeLayout keyUp, RelativeLayout keyWin) {
        super(_bindingComponent, _root, _localFieldCount);
        this.keyAlt = keyAlt;
        this.keyCtrl = keyCtrl;
        this.keyCtrlRight = keyCtrlRight;
        this.keyDel = keyDel;
        this.keyDown = keyDown;
        this.keyEnd = keyEnd;
        this.keyEnter = keyEnter;
        this.keyEsc = keyEsc;
        this.keyF1 = keyF1;
        this.keyF10 = keyF10;
        this.keyF11 = keyF11;
        this.keyF12 = keyF12;
        this.keyF2 = keyF2;
        this.keyF3 = keyF3;
        this.keyF4 = keyF4;
        this.keyF5 = keyF5;
        this.keyF6 = keyF6;
        this.keyF7 = keyF7;
        this.keyF8 = keyF8;
        this.keyF9 = keyF9;
        this.keyHome = keyHome;
        this.keyInsert = keyInsert;
        this.keyLeft = keyLeft;
        this.keyPgdn = keyPgdn;
        this.keyPgup = keyPgup;
        this.keyPrtsc = keyPrtsc;
        this.keyRight = keyRight;
        this.keyScroll = keyScroll;
        this.keyShift = keyShift;
        this.keyTab = keyTab;
        this.keyUp = keyUp;
        this.keyWin = keyWin;
    }

    public abstract void setModel(@Nullable KeyCombineViewModel model);

    @Nullable
    public KeyCombineViewModel getModel() {
        return mModel;
    }
}
