/*
 * Binds a key-combination layout to a KeyCombineViewModel. Four checkboxes send fixed key codes to
 * the model, with their checked state, through handleCheckedChange. Three images switch the
 * model's screen mode through onClick. dirtyFlags records what changed. Bit 0x1 means the model's
 * connected LiveData changed, 0x2 means a new model was set, and 0x4 means full invalidation.
 * executeBindings takes and clears these bits under the lock. It then swaps the first and fourth
 * checkbox drawables by the connected state, and attaches listeners only on a full invalidation.
 */
package app.core;

import androidx.annotation.NonNull;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.raltetix.rx.remote.view.keyboard.CheckBoxBindings;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.remoteview.SenseTextWatcher;
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.appcompat.content.res.AppCompatResources;

public class KeyCombineBinding3 extends KeyboardSubBinding
        implements CheckedListener.CheckedHandler, ClickCallback.ClickHandler {
    @MayBeNull
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @MayBeNull
    private static final SparseIntArray viewIdIndex = new SparseIntArray();

    @NonNull
    private final RelativeLayout rootLayout;
    /**
     * Starts with every bit set; the constructor's invalidateAll then replaces it with 0x4.
     */
    private long dirtyFlags = -1;
    @MayBeNull
    private final CompoundButton.OnCheckedChangeListener optionToggleListener;
    @MayBeNull
    private final CompoundButton.OnCheckedChangeListener altToggleListener;
    @MayBeNull
    private final CompoundButton.OnCheckedChangeListener ctrlToggleListener;
    @MayBeNull
    private final View.OnClickListener textTypeClickListener;
    @MayBeNull
    private final View.OnClickListener noneClickListener;
    @MayBeNull
    private final CompoundButton.OnCheckedChangeListener shiftToggleListener;
    @MayBeNull
    private final View.OnClickListener specialClickListener;

    static {
        // Slots 8 to 16 are found by view id, and their numbers must match the casts in the
        // private constructor.
        viewIdIndex.put(R.id.shortcutlayout, 8);
        viewIdIndex.put(R.id.btnkeyboardtype, 9);
        viewIdIndex.put(R.id.btnlayout, 10);
        viewIdIndex.put(R.id.btnunitcode, 11);
        viewIdIndex.put(R.id.btnkeycode, 12);
        viewIdIndex.put(R.id.editlayout, 13);
        viewIdIndex.put(R.id.btnsend, 14);
        viewIdIndex.put(R.id.editline, 15);
        viewIdIndex.put(R.id.editsendtext, 16);
    }

    public KeyCombineBinding3(@MayBeNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the slot count, covering slots 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, includes, viewIdIndex));
    }

    /**
     * Gets the cause passed by onFieldChange as fieldId; only 0 sets bit 0x1 and reports a change.
     */
    private boolean onLiveDataChanged(LiveData<Boolean> liveData, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, including the initial -1, means a rebind is pending.
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @MayBeNull Object value) {
        boolean changed = false;
        // Id 6 is the view model; any other id is ignored and returns false.
        if (6 == variableId) {
            setViewModel((KeyCombineViewModel) value);
            changed = true;
        }
        return changed;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites all bits with 0x4, which also falls inside the 0x7 mask, so the next pass
            // refreshes the drawables and reattaches listeners.
            this.dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public final void onClick(int sourceId, View itemView) {
        KeyCombineViewModel model;
        KeyType keyType;
        // Id 1 (imageThird) selects TextKeyType, 2 (imageSecond) SpecialKeyType and 7 (imageFirst)
        // None; with no model, the click is dropped.
        switch (sourceId) {
            case 1: {
                model = this.viewModel;
                if (model != null) {
                    keyType = KeyType.TextKeyType;
                } else {
                    return;
                }
                break;
            }
            case 2: {
                model = this.viewModel;
                if (model != null) {
                    keyType = KeyType.SpecialKeyType;
                } else {
                    return;
                }
                break;
            }
            case 7: {
                model = this.viewModel;
                if (model != null) {
                    keyType = KeyType.None;
                } else {
                    return;
                }
                break;
            }
            default: {
                return;
            }
        }
        model.setScreenMode(keyType);
    }

    @Override
    public final void handleCheckedChange(int sourceId, CompoundButton buttonView, boolean isChecked) {
        KeyCombineViewModel model;
        int keyCode;
        // Ids 3 (checkBoxSecond), 4 (checkBoxThird), 5 (checkBoxFirst) and 6 (checkBoxFourth) each
        // send one fixed code; with no model, the change is dropped.
        switch (sourceId) {
            case 3: {
                model = this.viewModel;
                if (model != null) {
                    keyCode = 65507;
                } else {
                    return;
                }
                break;
            }
            case 4: {
                model = this.viewModel;
                if (model != null) {
                    keyCode = 65505;
                } else {
                    return;
                }
                break;
            }
            case 5: {
                model = this.viewModel;
                if (model != null) {
                    keyCode = 65513;
                } else {
                    return;
                }
                break;
            }
            case 6: {
                model = this.viewModel;
                if (model != null) {
                    keyCode = 65516;
                } else {
                    return;
                }
                break;
            }
            default: {
                return;
            }
        }
        model.sendKeyEvent(keyCode, isChecked);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int cause) {
        // Only local field 0, the connected LiveData, is observed, matching the field count of 1
        // given to the superclass.
        if (localFieldId != 0) {
            return false;
        }
        return onLiveDataChanged((LiveData<Boolean>) object, cause);
    }

    @Override
    public void setViewModel(@MayBeNull KeyCombineViewModel viewModel) {
        // Sets bit 0x2, notifies property 6 and asks for a rebind, so the drawables update on the
        // next pass.
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        // Bits are read and cleared together under the lock, so a change made during binding sets
        // fresh bits for the next pass.
        synchronized (this) {
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        KeyCombineViewModel model = this.viewModel;
        Drawable windowsVisibleDrawable = null;
        Drawable optionVisibleDrawable = null;
        boolean optionPressed = false;
        // Nonzero when the LiveData changed, the model was replaced or all bindings were
        // invalidated.
        long roundVariable = flags & 0x7L;
        if (roundVariable != 0) {
            LiveData<Boolean> optionCheckedLiveData = null;
            if (model != null) {
                optionCheckedLiveData = model.getConnected();
            }
            // Observes the current model's LiveData as field 0, so later changes come back through
            // onFieldChange.
            updateLiveDataRegistration(0, optionCheckedLiveData);
            // A null model, null LiveData or null value all count as false.
            optionPressed = safeUnbox(optionCheckedLiveData != null ? optionCheckedLiveData.getValue() : null);
            if (roundVariable != 0) {
                flags = flags | (optionPressed ? 0x50L : 0x28L);
            }
            // When true, checkBoxFourth gets toggle_cmd and checkBoxFirst gets toggle_option; when
            // false, they get toggle_win_bg and toggle_alt_bg.
            windowsVisibleDrawable = AppCompatResources.getDrawable(this.checkBoxFourth.getContext(), optionPressed ? R.drawable.toggle_cmd : R.drawable.toggle_win_bg);
            optionVisibleDrawable = AppCompatResources.getDrawable(this.checkBoxFirst.getContext(), optionPressed ? R.drawable.toggle_option : R.drawable.toggle_alt_bg);
        }
        if ((flags & 0x7L) != 0) {
            CheckBoxBindings.setButtonDrawable(this.checkBoxFirst, optionVisibleDrawable);
            CheckBoxBindings.setButtonDrawable(this.checkBoxFourth, windowsVisibleDrawable);
        }
        // Listeners are attached only on bit 0x4, so setViewModel alone (0x2) leaves them as they
        // are.
        if ((flags & 0x4L) != 0) {
            CompoundButtonBindings.setOnCheckedChange(this.checkBoxFirst, this.altToggleListener, null);
            this.imageFirst.setOnClickListener(this.noneClickListener);
            CompoundButtonBindings.setOnCheckedChange(this.checkBoxSecond, this.ctrlToggleListener, null);
            this.imageSecond.setOnClickListener(this.specialClickListener);
            this.imageThird.setOnClickListener(this.textTypeClickListener);
            CompoundButtonBindings.setOnCheckedChange(this.checkBoxThird, this.shiftToggleListener, null);
            CompoundButtonBindings.setOnCheckedChange(this.checkBoxFourth, this.optionToggleListener, null);
        }
    }

    private KeyCombineBinding3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the number of observed fields; the bindings slots are cast in the order the
        // superclass constructor expects.
        super(bindingComponent, root, 1, (CheckBox) bindings[5], (ImageView) bindings[7], (CheckBox) bindings[3],
                (FrameLayout) bindings[9], (ImageView) bindings[2], (ImageView) bindings[1], (ImageView) bindings[12],
                (FrameLayout) bindings[10], (ImageView) bindings[14], (CheckBox) bindings[4],
                (ImageView) bindings[11], (CheckBox) bindings[6], (RelativeLayout) bindings[13],
                (View) bindings[15], (SenseTextWatcher) bindings[16], (RelativeLayout) bindings[8]);
        this.checkBoxFirst.setTag(null);
        this.imageFirst.setTag(null);
        this.checkBoxSecond.setTag(null);
        this.imageSecond.setTag(null);
        this.imageThird.setTag(null);
        this.checkBoxThird.setTag(null);
        this.checkBoxFourth.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Each listener id must match a case in onClick or handleCheckedChange.
        this.optionToggleListener = new CheckedListener(this, 6);
        this.altToggleListener = new CheckedListener(this, 5);
        this.ctrlToggleListener = new CheckedListener(this, 3);
        this.textTypeClickListener = new ClickCallback(this, 1);
        this.noneClickListener = new ClickCallback(this, 7);
        this.shiftToggleListener = new CheckedListener(this, 4);
        this.specialClickListener = new ClickCallback(this, 2);
        // Runs last so that every listener field is set before executeBindings reads them.
        invalidateAll();
    }
}
