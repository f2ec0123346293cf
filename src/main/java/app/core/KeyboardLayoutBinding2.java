/*
 * A data-binding class for a keyboard layout. It collects the inflated views into the base class
 * fields and watches the model's pending LiveData. While that value is true it shows the two ready
 * icons and hides the two not-ready icons, and otherwise the reverse. Bit flags in mDirtyFlags
 * record why a rebind is needed: 0x1 means the LiveData changed, 0x2 means the model was replaced
 * and 0x4 means everything was invalidated. executeBindings reads and clears those flags, then
 * updates the four icons.
 */
package app.core;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.common.BoundedLinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;

public class KeyboardLayoutBinding2 extends KeyboardPortraitBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps key view ids to their slots in the bindings array, using slots 5 to 36. Slots 0 to 4
     * (the root and the four icons) are not listed and are found through their layout tags.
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
    sViewsWithIds.put(R.id.key_scroll, 31);
    sViewsWithIds.put(R.id.key_ctrl_right, 32);
    sViewsWithIds.put(R.id.key_left, 33);
    sViewsWithIds.put(R.id.key_down, 34);
    sViewsWithIds.put(R.id.key_right, 35);
    sViewsWithIds.put(R.id.key_prtsc, 36);
    }
    // views
    @NonNull
    private final BoundedLinearLayout mBoundView0;
    /**
     * It starts as -1 (all bits set) so that the object counts as having pending bindings until
     * the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public KeyboardLayoutBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 37 is the size of the bindings array, one slot for each index from 0 to 36.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 37, sIncludes, sViewsWithIds));
    }

    private KeyboardLayoutBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed local fields, matching the single LiveData registration
        // at slot 0. The casts must follow the base constructor's parameter order exactly, not
        // slot order.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[30]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[32]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[34]
            , (android.widget.RelativeLayout) bindings[24]
            , (android.widget.RelativeLayout) bindings[22]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.RelativeLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[16]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[18]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[33]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[36]
            , (android.widget.RelativeLayout) bindings[35]
            , (android.widget.RelativeLayout) bindings[31]
            , (android.widget.RelativeLayout) bindings[27]
            , (android.widget.RelativeLayout) bindings[26]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.RelativeLayout) bindings[29]
            );
        // Tags are cleared once the views are captured, so that the binding markers do not stay on
        // the views.
        this.notReadyIconFirst.setTag(null);
        this.readyIconFirst.setTag(null);
        this.readyIconSecond.setTag(null);
        this.notReadyIconSecond.setTag(null);
        this.mBoundView0 = (BoundedLinearLayout) bindings[0];
        this.mBoundView0.setTag(null);
        // The root is linked to this binding, then a full rebind is scheduled so the icons get
        // their first visibility.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The flags are assigned rather than OR-ed because a full invalidate makes any
                // other pending bits unnecessary; 0x4 falls inside the 0x7 mask checked by
                // executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a rebind is outstanding. This binding includes no child
            // bindings, so nothing else needs checking.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 19 is the only variable this binding accepts. Other ids return false so the caller
        // knows the variable was not set here.
        if (19 == variableId) {
            setModel((com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local field 0 is the pending LiveData registered in executeBindings. Changes to any
            // other field are ignored.
            case 0 :
                return onChangeModelData((androidx.lifecycle.LiveData<Boolean>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeModelData(androidx.lifecycle.LiveData<Boolean> ModelData, int fieldId) {
        // Only field id 0 marks the LiveData dirty (0x1) and triggers a rebind. Any other field id
        // returns false, so no rebind follows.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setModel(@Nullable com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel Model) {
        // The model is stored before the flag is set so that the next executeBindings reads the
        // new model. Listeners are told property 19 changed before the rebind is scheduled.
        this.mModel = Model;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and reset under the lock, so a change that arrives while bindings
        // run sets fresh bits for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        androidx.lifecycle.LiveData<Boolean> modelData = null;
        androidx.lifecycle.LiveData<Boolean> modelGetPendingEvent = null;
        boolean modelPending = false;
        java.lang.Boolean androidxLifecycleLiveDataGetValue = null;
        int visibleWhenPending = 0;
        int goneWhenPending = 0;
        com.raltetix.rx.remote.view.keyboard.KeyCombineViewModel model = mModel;

        // 0x7 covers all three triggers, and any one of them makes the pending state be read
        // again.
        if ((dirtyFlags & 0x7L) != 0) {
                // read model != null ? model.getPendingEvent() : null
                modelGetPendingEvent = (model != null) ? model.getPendingEvent() : null;

                // Slot 0 is pointed at the current model's LiveData, so later value changes come
                // back through onFieldChange.
                updateLiveDataRegistration(0, modelGetPendingEvent);

                modelData = modelGetPendingEvent;
                if(modelData != null) {
                    // read modelData.getValue()
                    androidxLifecycleLiveDataGetValue = modelData.getValue();
                }

                // a missing value counts as false
                modelPending = ViewDataBinding.safeUnbox(androidxLifecycleLiveDataGetValue);
                if((dirtyFlags & 0x7L) != 0) {
                    if(modelPending) {
                            dirtyFlags |= 0x50L;
                    }
                    else {
                            dirtyFlags |= 0x28L;
                    }
                }
            // For example, if the value is true the ready icons become VISIBLE and the not-ready
            // icons GONE. A null model, LiveData or value gives false, which produces the
            // opposite.
            visibleWhenPending = modelPending ? View.VISIBLE : View.GONE;
            goneWhenPending = modelPending ? View.GONE : View.VISIBLE;
        }
        // With no trigger bits set, the views keep their current visibility.
        if ((dirtyFlags & 0x7L) != 0) {
            this.notReadyIconFirst.setVisibility(goneWhenPending);
            this.readyIconFirst.setVisibility(visibleWhenPending);
            this.readyIconSecond.setVisibility(visibleWhenPending);
            this.notReadyIconSecond.setVisibility(goneWhenPending);
        }
    }
}
