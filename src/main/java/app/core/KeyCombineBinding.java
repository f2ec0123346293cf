/*
 * Binds a landscape keyboard layout to a KeyCombineViewModel. The constructor maps 37 views from
 * the root into slots, hands them to KeyboardLandscapeBinding and marks everything dirty. setModel
 * and invalidateAll set bits in a shared flag word and request a rebind, and executeBindings later
 * consumes those bits. The only bound value is the model's isRemoteReady, which sets the
 * visibility of four indicator views.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.common.BoundedLinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;

public class KeyCombineBinding extends KeyboardLandscapeBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each key view's id to its slot in the bindings array. Slots 5 to 36 come from this map.
     * Slots 0 to 4 are not listed here; they are the views whose tags are cleared in the
     * constructor.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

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
        sViewsWithIds.put(R.id.key_ctrl_right, 31);
        sViewsWithIds.put(R.id.key_scroll, 32);
        sViewsWithIds.put(R.id.key_left, 33);
        sViewsWithIds.put(R.id.key_down, 34);
        sViewsWithIds.put(R.id.key_right, 35);
        sViewsWithIds.put(R.id.key_prtsc, 36);
    }

    @NonNull
    private final BoundedLinearLayout keyboardLayout;

    /**
     * The value -1 sets every bit, so the binding counts as pending from the start, and
     * invalidateAll in the constructor then replaces it with 2. Bit 1 marks a model change and bit
     * 2 a full invalidation. executeBindings acts when either bit is set, using mask 3.
     */
    private long mDirtyFlags = -1L;

    /**
     * Any nonzero flag means executeBindings still has work to do.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0L) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only variable id 19, the same id passed to notifyPropertyChanged for the model, is
        // accepted. Any other value type makes the cast throw ClassCastException.
        if (19 == variableId) {
            setModel(
                    (KeyCombineViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    /**
     * No observable fields are registered, so field changes never trigger a rebind here.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    public KeyCombineBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 is the size of the bindings array, covering slots 0 to 36.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    /**
     * Slot order differs from parameter order, so each index must stay matched to the superclass
     * parameter it fills.
     */
    private KeyCombineBinding(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
        super(bindingComponent, root, 0
                , (ImageView) bindings[3]
                , (ImageView) bindings[2]
                , (ImageView) bindings[4]
                , (ImageView) bindings[1]
                , (RelativeLayout) bindings[30]
                , (RelativeLayout) bindings[28]
                , (RelativeLayout) bindings[31]
                , (RelativeLayout) bindings[13]
                , (RelativeLayout) bindings[34]
                , (RelativeLayout) bindings[24]
                , (RelativeLayout) bindings[22]
                , (RelativeLayout) bindings[5]
                , (RelativeLayout) bindings[6]
                , (RelativeLayout) bindings[19]
                , (RelativeLayout) bindings[20]
                , (RelativeLayout) bindings[21]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[8]
                , (RelativeLayout) bindings[9]
                , (RelativeLayout) bindings[10]
                , (RelativeLayout) bindings[11]
                , (RelativeLayout) bindings[16]
                , (RelativeLayout) bindings[17]
                , (RelativeLayout) bindings[18]
                , (RelativeLayout) bindings[14]
                , (RelativeLayout) bindings[12]
                , (RelativeLayout) bindings[33]
                , (RelativeLayout) bindings[25]
                , (RelativeLayout) bindings[15]
                , (RelativeLayout) bindings[36]
                , (RelativeLayout) bindings[35]
                , (RelativeLayout) bindings[32]
                , (RelativeLayout) bindings[27]
                , (RelativeLayout) bindings[26]
                , (RelativeLayout) bindings[23]
                , (RelativeLayout) bindings[29]

        );
        this.readyIndicatorA.setTag(null);
        this.idleIndicatorA.setTag(null);
        this.idleIndicatorB.setTag(null);
        this.readyIndicatorB.setTag(null);
        this.keyboardLayout = (BoundedLinearLayout) bindings[0];
        this.keyboardLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The next executeBindings reads isRemoteReady from this new model.
     */
    @Override
    public void setModel(@Nullable KeyCombineViewModel model) {
        this.mModel = model;
        synchronized (this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and reset under the lock, so a change that arrives during
            // binding sets new bits and causes another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        KeyCombineViewModel viewModel = this.mModel;
        int viewModelRemoteReadyReadyIndicatorAndroidViewVisibleViewGONE = 0;
        int viewModelRemoteReadyIdleIndicatorAndroidViewVisibleViewGONE = 0;

        if ((dirtyFlags & 3L) != 0) {

            boolean remoteReady = false;
            // A null model counts as not ready.
            if (viewModel != null) {
                // read viewModel.isRemoteReady()
                remoteReady = viewModel.isRemoteReady();
            }
            if ((dirtyFlags & 3L) != 0) {

                if (remoteReady) {
                    dirtyFlags |= 40L;
                } else {
                    dirtyFlags |= 20L;
                }
            }
            // When remoteReady is true, readyIndicatorA/B get GONE and idleIndicatorA/B get
            // VISIBLE; when it is false, the reverse. For example, a null model leaves the ready
            // indicators VISIBLE and the idle indicators GONE.
            viewModelRemoteReadyReadyIndicatorAndroidViewVisibleViewGONE = ((remoteReady) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            viewModelRemoteReadyIdleIndicatorAndroidViewVisibleViewGONE = ((remoteReady) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        if ((dirtyFlags & 3L) != 0) {

            this.readyIndicatorA.setVisibility(viewModelRemoteReadyReadyIndicatorAndroidViewVisibleViewGONE);
            this.idleIndicatorA.setVisibility(viewModelRemoteReadyIdleIndicatorAndroidViewVisibleViewGONE);
            this.idleIndicatorB.setVisibility(viewModelRemoteReadyIdleIndicatorAndroidViewVisibleViewGONE);
            this.readyIndicatorB.setVisibility(viewModelRemoteReadyReadyIndicatorAndroidViewVisibleViewGONE);
        }
    }
}
