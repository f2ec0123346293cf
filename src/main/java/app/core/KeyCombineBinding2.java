/*
 * Binds a KeyCombineViewModel to a keyboard layout, showing one pair of icons when the model
 * reports the remote ready and the other pair otherwise. The constructor collects every view into
 * a 37-slot array and hands the slots to the superclass. setModel and invalidateAll mark bits in
 * mDirtyFlags and request a rebind. executeBindings later takes and clears those bits under the
 * instance lock, reads isRemoteReady once and applies the resulting visibilities to the four
 * icons.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;

import raltetix.AndroidViewer.R;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;

public class KeyCombineBinding2 extends KeyboardPortraitBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps each key view ID to its slot in the bindings array, slots 5 to 36; slots 0 to 4
        // (the root layout and the four icons) are not in this map and have their tags cleared in
        // the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.key_esc, 5);
        sViewsWithIds.put(R.id.key_f1, 6);
        sViewsWithIds.put(R.id.key_f2, 7);
        sViewsWithIds.put(R.id.key_f3, 8);
        sViewsWithIds.put(R.id.key_f4, 9);
        sViewsWithIds.put(R.id.key_f5, 10);
        sViewsWithIds.put(R.id.key_f6, 11);
        sViewsWithIds.put(R.id.key_f7, 12);
        sViewsWithIds.put(R.id.key_f8, 13);
        sViewsWithIds.put(R.id.key_f9, 14);
        sViewsWithIds.put(R.id.key_f10, 15);
        sViewsWithIds.put(R.id.key_f11, 16);
        sViewsWithIds.put(R.id.key_f12, 17);
        sViewsWithIds.put(R.id.key_tab, 18);
        sViewsWithIds.put(R.id.key_insert, 19);
        sViewsWithIds.put(R.id.key_home, 20);
        sViewsWithIds.put(R.id.key_pgup, 21);
        sViewsWithIds.put(R.id.key_prtsc, 22);
        sViewsWithIds.put(R.id.key_enter, 23);
        sViewsWithIds.put(R.id.key_shift, 24);
        sViewsWithIds.put(R.id.key_del, 25);
        sViewsWithIds.put(R.id.key_end, 26);
        sViewsWithIds.put(R.id.key_pgdn, 27);
        sViewsWithIds.put(R.id.key_up, 28);
        sViewsWithIds.put(R.id.key_ctrl, 29);
        sViewsWithIds.put(R.id.key_win, 30);
        sViewsWithIds.put(R.id.key_alt, 31);
        sViewsWithIds.put(R.id.key_ctrl_right, 32);
        sViewsWithIds.put(R.id.key_left, 33);
        sViewsWithIds.put(R.id.key_down, 34);
        sViewsWithIds.put(R.id.key_right, 35);
        sViewsWithIds.put(R.id.key_scroll, 36);
    }

    @NonNull
    private final LinearLayout mRootLayout;
    /**
     * Bit 0x1 marks a model change and bit 0x2 a full invalidation; the starting value sets every
     * bit, though the constructor's invalidateAll replaces it with 2.
     */
    private long mDirtyFlags = -1L;

    public KeyCombineBinding2(@Nullable final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }
    private KeyCombineBinding2(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Slots are passed in the order the superclass constructor takes its parameters, not in
        // slot order, so reordering these casts would put views into the wrong fields.
        super(bindingComponent, root, 0
                , (ImageView)bindings[3]
                , (ImageView)bindings[2]
                , (ImageView)bindings[4]
                , (ImageView)bindings[1]
                , (RelativeLayout)bindings[31]
                , (RelativeLayout)bindings[29]
                , (RelativeLayout)bindings[32]
                , (RelativeLayout)bindings[25]
                , (RelativeLayout)bindings[34]
                , (RelativeLayout)bindings[26]
                , (RelativeLayout)bindings[23]
                , (RelativeLayout)bindings[5]
                , (RelativeLayout)bindings[6]
                , (RelativeLayout)bindings[15]
                , (RelativeLayout)bindings[16]
                , (RelativeLayout)bindings[17]
                , (RelativeLayout)bindings[7]
                , (RelativeLayout)bindings[8]
                , (RelativeLayout)bindings[9]
                , (RelativeLayout)bindings[10]
                , (RelativeLayout)bindings[11]
                , (RelativeLayout)bindings[12]
                , (RelativeLayout)bindings[13]
                , (RelativeLayout)bindings[14]
                , (RelativeLayout)bindings[20]
                , (RelativeLayout)bindings[19]
                , (RelativeLayout)bindings[33]
                , (RelativeLayout)bindings[27]
                , (RelativeLayout)bindings[21]
                , (RelativeLayout)bindings[22]
                , (RelativeLayout)bindings[35]
                , (RelativeLayout)bindings[36]
                , (RelativeLayout)bindings[24]
                , (RelativeLayout)bindings[18]
                , (RelativeLayout)bindings[28]
                , (RelativeLayout)bindings[30]
        );
        this.notReadyIconFirst.setTag(null);
        this.readyIconFirst.setTag(null);
        this.readyIconSecond.setTag(null);
        this.notReadyIconSecond.setTag(null);
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        this.setRootTag(root);
        // Marks everything dirty so the icons get their first visibilities on the next rebind even
        // if no model is ever set.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int variableId, @Nullable final Object variable) {
        boolean variableSet = true;
        // Only id 19 is accepted, the same id setModel reports through notifyPropertyChanged; any
        // other id leaves the binding untouched and returns false.
        if (19 == variableId) {
            this.setModel((KeyCombineViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR replaces any earlier model bit, which is enough because
            // bit 0x2 alone already drives the full update in executeBindings.
            this.mDirtyFlags = 2L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // No observable fields are registered, so changes inside the model never trigger a rebind;
        // only setModel or invalidateAll cause isRemoteReady to be read again.
        return false;
    }

    @Override
    public void setModel(@Nullable final KeyCombineViewModel model) {
        this.mModel = model;
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
        }
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0L;
        synchronized (this) {
            // Takes and clears the flags in one locked step, so a setModel arriving during this
            // update sets fresh bits and leads to another pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final KeyCombineViewModel model = this.mModel;
        int modelIsRemoteReadyInt0x0 = 0;
        // Either bit 0x1 (model set) or bit 0x2 (invalidateAll) means the icons must be refreshed;
        // a null model is treated as not ready.
        long dirtyFlagsModIsRemoteReady = dirtyFlags & 0x3L;
        int modelIsRemoteReadyVISIBLEGONEVISIBLE = 0;
        boolean modelIsRemoteReady = false;
        if (dirtyFlagsModIsRemoteReady != 0L) {
            if (model != null) {
                modelIsRemoteReady = model.isRemoteReady();
            }
            if (dirtyFlagsModIsRemoteReady != 0L) {
                dirtyFlags |= (modelIsRemoteReady ? 40L : 20L);
            }
            // 0 is View.VISIBLE and 8 is View.GONE: with the remote ready the ready icons get 0
            // and the not-ready icons 8, and the reverse when it is not ready, so exactly one pair
            // shows.
            modelIsRemoteReadyInt0x0 = (modelIsRemoteReady ? 0 : 8);
            modelIsRemoteReadyVISIBLEGONEVISIBLE = (modelIsRemoteReady ? 8 : 0);
        }
        if ((dirtyFlags & 0x3L) != 0x0L) {
            this.notReadyIconFirst.setVisibility(modelIsRemoteReadyVISIBLEGONEVISIBLE);
            this.readyIconFirst.setVisibility(modelIsRemoteReadyInt0x0);
            this.readyIconSecond.setVisibility(modelIsRemoteReadyInt0x0);
            this.notReadyIconSecond.setVisibility(modelIsRemoteReadyVISIBLEGONEVISIBLE);
        }
    }
}
