/*
 * Binds a keyboard layout of 37 views to a KeyCombineViewModel and keeps four image views'
 * visibility in step with the view model's getConnected() LiveData. Changes reach the binding
 * three ways: setViewModel sets dirty bit 2, the observed LiveData sets bit 1 through
 * onFieldChange and onChangeData, and invalidateAll sets bit 4. Each sets its bit in mDirtyFlags
 * under the instance lock, and a rebind follows. executeBindings later reads and clears all bits
 * in one locked step, re-registers the LiveData observer and applies the visibilities.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.common.BoundedLinearLayout;
import raltetix.androidViewer.remoteview.input.viewmodel.KeyCombineViewModel;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class KeyCombineViewBinding extends KeyboardPortBinding {
    @NonNull
    private final BoundedLinearLayout rootLayout;
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each key's resource id to its slot in the array built by mapBindings: slots 5 to 36
     * hold one key view each, while slots 0 to 4 hold the root layout and the four image views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Starts with every bit set, so the binding counts as pending from creation; the constructor's
     * invalidateAll then replaces the value with 4.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.key_esc, 5);
        sViewsWithIds.put(R.id.key_f1, 6);
        sViewsWithIds.put(R.id.key_f2, 7);
        sViewsWithIds.put(R.id.key_f3, 8);
        sViewsWithIds.put(R.id.key_f4, 9);
        sViewsWithIds.put(R.id.key_f5, 10);
        sViewsWithIds.put(R.id.key_f6, 11);
        sViewsWithIds.put(R.id.key_insert, 12);
        sViewsWithIds.put(R.id.key_del, 13);
        sViewsWithIds.put(R.id.key_home, 14);
        sViewsWithIds.put(R.id.key_pgup, 15);
        sViewsWithIds.put(R.id.key_f7, 16);
        sViewsWithIds.put(R.id.key_f8, 17);
        sViewsWithIds.put(R.id.key_f9, 18);
        sViewsWithIds.put(R.id.key_f10, 19);
        sViewsWithIds.put(R.id.key_f11, 20);
        sViewsWithIds.put(R.id.key_f12, 21);
        sViewsWithIds.put(R.id.key_enter, 22);
        sViewsWithIds.put(R.id.key_up, 23);
        sViewsWithIds.put(R.id.key_end, 24);
        sViewsWithIds.put(R.id.key_pgdn, 25);
        sViewsWithIds.put(R.id.key_tab, 26);
        sViewsWithIds.put(R.id.key_shift, 27);
        sViewsWithIds.put(R.id.key_ctrl, 28);
        sViewsWithIds.put(R.id.key_win, 29);
        sViewsWithIds.put(R.id.key_alt, 30);
        sViewsWithIds.put(R.id.key_scroll, 31);
        sViewsWithIds.put(R.id.key_ctrl_right, 32);
        sViewsWithIds.put(R.id.key_left, 33);
        sViewsWithIds.put(R.id.key_down, 34);
        sViewsWithIds.put(R.id.key_right, 35);
        sViewsWithIds.put(R.id.key_prtsc, 36);
    }

    public KeyCombineViewBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        // 37 is the size of the views array, one more than the highest key slot 36.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 37, sIncludes, sViewsWithIds));
    }

    private boolean onChangeData(LiveData<Boolean> liveData, int fieldId) {
        // Only field id 0 marks a change of the LiveData itself; any other id returns false, so no
        // rebind is requested for it.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any leftover bit, including the 4 written by invalidateAll, means executeBindings
            // still has work to do.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 19 is accepted, the same id that setViewModel notifies through notifyPropertyChanged(19).
        if (19 != variableId) {
            return false;
        }
        setViewModel((KeyCombineViewModel) variable);
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, dropping bits 1 and 2; bit 4 alone still passes the mask 7
            // test in executeBindings.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed field, and executeBindings() registers it through updateLiveDataRegistration(0, ...).
        if (localFieldId != 0) {
            return false;
        }
        return onChangeData((LiveData) object, fieldId);
    }

    @Override
    public void setViewModel(@Nullable KeyCombineViewModel keyCombineViewModel) {
        // The field is written outside the lock; only the dirty bit is guarded.
        this.viewModel = keyCombineViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        boolean flag;
        int secondVisibility;
        int firstVisibility;
        synchronized (this) {
            // Reading and clearing in one synchronized block means a bit set by another thread
            // after this point survives for the next pass instead of being lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        KeyCombineViewModel keyCombineViewModel = this.viewModel;
        long changedFlags = dirtyFlags & 7;
        if (changedFlags != 0) {
            // A null view model gives null data, and passing null to updateLiveDataRegistration
            // drops the observer previously held in slot 0.
            LiveData<Boolean> data = keyCombineViewModel != null ? keyCombineViewModel.getConnected() : null;
            updateLiveDataRegistration(0, data);
            flag = ViewDataBinding.safeUnbox(data != null ? data.getValue() : null);
            if (changedFlags != 0) {
                dirtyFlags |= flag ? 80L : 40L;
            }
            // The two icon pairs are shown alternately depending on the view model's flag
            firstVisibility = flag ? 8 : 0;
            // safeUnbox turns a null value into false. Example: connected true gives
            // firstVisibility 8 (GONE) and secondVisibility 0 (VISIBLE), so imageView2 and
            // imageView3 show and imageView1 and imageView4 hide; false or null gives the reverse.
            secondVisibility = flag ? 0 : 8;
        } else {
            // These zeros are never applied: with no bit of 7 set, the guard below skips all four
            // setVisibility calls.
            firstVisibility = 0;
            secondVisibility = 0;
        }
        if ((dirtyFlags & 7) != 0) {
            this.imageView1.setVisibility(firstVisibility);
            this.imageView2.setVisibility(secondVisibility);
            this.imageView3.setVisibility(secondVisibility);
            this.imageView4.setVisibility(firstVisibility);
        }
    }

    private KeyCombineViewBinding(DataBindingComponent dataBindingComponent, View view, Object[] views) {
        // Slots are passed in the order the superclass constructor takes them; the 1 is the count
        // of observable fields, matching the single LiveData slot 0.
        super(dataBindingComponent, view, 1, (ImageView) views[3], (ImageView) views[2], (ImageView) views[4], (ImageView) views[1], (RelativeLayout) views[30], (RelativeLayout) views[28], (RelativeLayout) views[32], (RelativeLayout) views[13], (RelativeLayout) views[34], (RelativeLayout) views[24], (RelativeLayout) views[22], (RelativeLayout) views[5], (RelativeLayout) views[6], (RelativeLayout) views[19], (RelativeLayout) views[20], (RelativeLayout) views[21], (RelativeLayout) views[7], (RelativeLayout) views[8], (RelativeLayout) views[9], (RelativeLayout) views[10], (RelativeLayout) views[11], (RelativeLayout) views[16], (RelativeLayout) views[17], (RelativeLayout) views[18], (RelativeLayout) views[14], (RelativeLayout) views[12], (RelativeLayout) views[33], (RelativeLayout) views[25], (RelativeLayout) views[15], (RelativeLayout) views[36], (RelativeLayout) views[35], (RelativeLayout) views[31], (RelativeLayout) views[27], (RelativeLayout) views[26], (RelativeLayout) views[23], (RelativeLayout) views[29]);
        this.imageView1.setTag(null);
        this.imageView2.setTag(null);
        this.imageView3.setTag(null);
        this.imageView4.setTag(null);
        this.rootLayout = (BoundedLinearLayout) views[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        // invalidateAll() comes last, after every view field has been assigned.
        invalidateAll();
    }
}
