package app.core;

import android.util.SparseIntArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;
import com.raltetix.rx.remote.view.keyboard.SenseTextWatcher;

import raltetix.AndroidViewer.R;

/**
 * Binding for R.layout.keyboard_assistant_layout. The layout has no binding expressions: every
 * view is found by its id, and the buttons and boxes that act are joined to the view model.
 */
public class KeyboardAssistantLayoutBinding extends KeyboardAssistantBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.btn_control_mode, 1);
        sViewsWithIds.put(R.id.btnalt, 2);
        sViewsWithIds.put(R.id.btnclose, 3);
        sViewsWithIds.put(R.id.btnctrl, 4);
        sViewsWithIds.put(R.id.ctrl_frame, 5);
        sViewsWithIds.put(R.id.btnkeyboardtype1, 6);
        sViewsWithIds.put(R.id.btnkeyboardtype2, 7);
        sViewsWithIds.put(R.id.btnkeycode, 8);
        sViewsWithIds.put(R.id.btnlayout, 9);
        sViewsWithIds.put(R.id.btnsend, 10);
        sViewsWithIds.put(R.id.btnshift, 11);
        sViewsWithIds.put(R.id.btnunitcode, 12);
        sViewsWithIds.put(R.id.btnwin, 13);
        sViewsWithIds.put(R.id.editlayout, 14);
        sViewsWithIds.put(R.id.editline, 15);
        sViewsWithIds.put(R.id.keys_container, 16);
        sViewsWithIds.put(R.id.mode_layout, 17);
        sViewsWithIds.put(R.id.scrollview_keys, 18);
        sViewsWithIds.put(R.id.shortcutlayout, 19);
        sViewsWithIds.put(R.id.text_watcher, 20);
    }

    private long mDirtyFlags = -1;

    public KeyboardAssistantLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, null, sViewsWithIds));
    }

    private KeyboardAssistantLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (CheckBox) bindings[1], (CheckBox) bindings[2], (ImageView) bindings[3],
                (CheckBox) bindings[4], (FrameLayout) bindings[5], (ImageView) bindings[6], (ImageView) bindings[7],
                (ImageView) bindings[8], (FrameLayout) bindings[9], (ImageView) bindings[10], (CheckBox) bindings[11],
                (ImageView) bindings[12], (CheckBox) bindings[13], (RelativeLayout) bindings[14], (View) bindings[15],
                (LinearLayout) bindings[16], (ConstraintLayout) bindings[17], (HorizontalScrollView) bindings[18],
                (ConstraintLayout) bindings[19], (SenseTextWatcher) bindings[20]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (19 == variableId) {
            setViewModel((KeyCombineViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(KeyCombineViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With a view model: the keyboard-type buttons and close set its control type (btnkeyboardtype1, shown with the
     * text keyboard, opens the special keys; btnkeyboardtype2 goes back to text), the modifier boxes press and release
     * their keys. The base's fields follow the layout's ids in order: shiftIcon is btnkeyboardtype1, fnIcon
     * btnkeyboardtype2, ctrlIcon btnclose; altCheck is btnctrl, keyboardCheck btnalt, tabCheck btnshift, capsCheck btnwin.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        KeyCombineViewModel model = viewModel;
        if ((dirtyFlags & 0x1L) != 0 && model != null) {
            shiftIcon.setOnClickListener(v -> model.setControlType(KeyType.SpecialKeyType));
            fnIcon.setOnClickListener(v -> model.setControlType(KeyType.TextKeyType));
            ctrlIcon.setOnClickListener(v -> model.setControlType(KeyType.None));
            altCheck.setOnClickListener(v -> model.onKeyEvent(KeyEvent.KEYCODE_CTRL_LEFT, altCheck.isChecked()));
            keyboardCheck.setOnClickListener(v -> model.onKeyEvent(KeyEvent.KEYCODE_ALT_LEFT, keyboardCheck.isChecked()));
            tabCheck.setOnClickListener(v -> model.onKeyEvent(KeyEvent.KEYCODE_SHIFT_LEFT, tabCheck.isChecked()));
            capsCheck.setOnClickListener(v -> model.onKeyEvent(KeyEvent.KEYCODE_META_LEFT, capsCheck.isChecked()));
        }
    }
}
