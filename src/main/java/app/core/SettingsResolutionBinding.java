/*
 * Binds the resolution settings screen to a view model set as variable 19. Seven of the model's
 * LiveData values are observed through listener slots 0 to 6, and each change sets one bit in
 * dirtyFlags and leads to a rebind. executeBindings then takes and clears the bits under the
 * object lock, reads only the values whose bits are set, and pushes them into the picker list, the
 * checkbox and two dividers. Two paths run the other way: the checkbox writes its state back into
 * the mutable-enabled LiveData, and the confirm button calls the view model's apply().
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.widget.BasicCheckBox;
import raltetix.androidViewer.widget.PickerRecyclerView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;

public
class SettingsResolutionBinding extends FragmentResolutionBinding implements ClickCallback.ClickHandler {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Created once in the constructor with callback id 1 and attached to the confirm button on a
     * full rebind. onClick does not look at the id.
     */
    @Nullable
    private final View.OnClickListener clickCallback;
    /**
     * Reverse path of the checkbox: on every check change, the new state is passed to the view
     * model's mutable-enabled LiveData through setValue. Nothing happens while no view model is bound.
     */
    private InverseBindingListener checkedAttrChanged = new InverseBindingListener(){

        @Override
        public void onChange() {
            boolean bl = SettingsResolutionBinding.this.checkBox.isChecked();
            raltetix.androidViewer.settings.resolution.ResolutionSettingViewModel2 resolutionSettingViewModel2 = SettingsResolutionBinding.this.resolutionSettings;
            if (resolutionSettingViewModel2 != null) {
                ValueLiveData<Boolean> mutableEnabled = resolutionSettingViewModel2.getMutableEnabled();
                if (mutableEnabled != null) {
                    mutableEnabled.setValue(bl);
                }
            }
        }
    };
    // One bit per observed value; 0x80 is the view model itself, 0x100 forces a full rebind.
    private long dirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray;
        // Views at indexes 6 to 9 are matched by resource id. Indexes 0 to 5 are matched through
        // their layout tags, which the constructor clears afterwards.
        sViewsWithIds = sparseIntArray = new SparseIntArray();
        sparseIntArray.put(R.id.app_bar_layout, 6);
        sparseIntArray.put(R.id.toolbar_layout, 7);
        sparseIntArray.put(R.id.toolbar, 8);
        sparseIntArray.put(R.id.tv_resolution_contents, 9);
    }

    public SettingsResolutionBinding(@Nullable DataBindingComponent dataBindingComponent, @Nullable View view) {
        // 10 is the number of views mapped. The returned array is indexed as in the static map,
        // with the coordinator at index 0.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 10, sIncludes, sViewsWithIds));
    }

    private SettingsResolutionBinding(DataBindingComponent dataBindingComponent, View view, Object[] objectArray) {
        // The 7 equals the number of LiveData listener slots, 0 to 6, dispatched in onFieldChange.
        super(dataBindingComponent, view, 7, (AppBarLayout)objectArray[6], (MaterialButton)objectArray[5], (CoordinatorLayout)objectArray[0], null, (PickerRecyclerView)objectArray[3], (BasicCheckBox)objectArray[4], (Toolbar)objectArray[8], (CollapsingToolbarLayout)objectArray[7], (TextView)objectArray[9], (View)objectArray[1], (View)objectArray[2]);
        this.confirmButton.setTag(null);
        this.coordinator.setTag(null);
        this.pickerList.setTag(null);
        this.checkBox.setTag(null);
        this.firstDivider.setTag(null);
        this.secondDivider.setTag(null);
        this.setRootTag(view);
        this.clickCallback = new ClickCallback(this, 1);
        // Replaces the initial -1 with the full-rebind bit and requests the first binding pass.
        this.invalidateAll();
    }

    /**
     * Slot 1, registered in executeBindings with the loading LiveData. Only field id 0 sets bit
     * 0x2 and returns true, which asks for a rebind. Any other id returns false and leaves the
     * flags alone.
     */
    private boolean onChangeViewModelChecked(LiveData<Boolean> liveData, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 5, the changed LiveData, sets bit 0x20 under the same field-id rule.
     */
    private boolean onChangeViewModelEnabled(LiveData<Boolean> liveData, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x20L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 4, the focus-position LiveData, sets bit 0x10.
     */
    private boolean onChangeViewModelPosition(LiveData<Integer> liveData, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x10L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 6, the target-position LiveData, sets bit 0x40.
     */
    private boolean onChangeViewModelSelectedCount(LiveData<Integer> liveData, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x40L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 3, the hover-position LiveData, sets bit 0x8.
     */
    private boolean onChangeViewModelSelectedPosition(LiveData<Integer> liveData, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 8L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 2, the mutable-enabled LiveData, sets bit 0x4.
     */
    private boolean onChangeViewModelSelection(ValueLiveData<Boolean> valueLiveData, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 4L;
                return true;
            }
        }
        return false;
    }

    /**
     * Slot 0, the selected-position LiveData, sets bit 0x1.
     */
    private boolean onChangeViewModelTotal(LiveData<Integer> liveData, int n) {
        if (n == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1L;
                return true;
            }
        }
        return false;
    }

    /**
     * True while any dirty bit is still set.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            long l = this.dirtyFlags;
            boolean bl = true;
            if (l == 0L) return false;
            return bl;
        }
    }

    /**
     * Only variable id 19 is accepted, and the object is cast to the view model type, so a value
     * of another type throws ClassCastException. Every other id returns false.
     */
    @Override
    public boolean setVariable(int n, @Nullable Object object) {
        if (19 == n) {
            this.setResolutionSettings((raltetix.androidViewer.settings.resolution.ResolutionSettingViewModel2)object);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Assigns rather than ORs 0x100. Every mask tested in executeBindings includes 0x100, so
        // the next pass re-reads and pushes every value.
        synchronized (this) {
            this.dirtyFlags = 256L;
        }
        this.requestRebind();
    }

    /**
     * Calls apply() on the current view model whatever the callback id. With no view model bound,
     * the click does nothing.
     */
    @Override
    public final void onClick(int n, View view) {
        raltetix.androidViewer.settings.resolution.ResolutionSettingViewModel2 resolutionSettingViewModel2 = this.resolutionSettings;
        if (resolutionSettingViewModel2 != null) {
            resolutionSettingViewModel2.apply();
        }
    }

    /**
     * Dispatches by listener slot to the handler that marks that slot's bit. Any slot above 6
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int n, Object object, int n2) {
        boolean bl = false;
        if (n == 0) return this.onChangeViewModelTotal((LiveData)object, n2);
        if (n == 1) return this.onChangeViewModelChecked((LiveData)object, n2);
        if (n == 2) return this.onChangeViewModelSelection((ValueLiveData)object, n2);
        if (n == 3) return this.onChangeViewModelSelectedPosition((LiveData)object, n2);
        if (n == 4) return this.onChangeViewModelPosition((LiveData)object, n2);
        if (n == 5) return this.onChangeViewModelEnabled((LiveData)object, n2);
        if (n != 6) return bl;
        return this.onChangeViewModelSelectedCount((LiveData)object, n2);
    }

    @Override
    public void setResolutionSettings(@Nullable raltetix.androidViewer.settings.resolution.ResolutionSettingViewModel2 resolutionSettingViewModel2) {
        // The field is written before the rebind is requested, so the pass sees the new model. Bit
        // 0x80 makes every value, and the picker listener, be re-read from it.
        this.resolutionSettings = resolutionSettingViewModel2;
        synchronized (this) {
            this.dirtyFlags |= 0x80L;
        }
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are copied and cleared inside the lock. A change arriving while the views are
        // updated then sets a fresh bit for another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        raltetix.androidViewer.settings.resolution.ResolutionSettingViewModel2 resolutionSettings = this.resolutionSettings;
        int selectedPosition;
        boolean mutableEnabled;
        int hoverPosition;
        boolean changed;
        int targetPosition;
        boolean loading;
        int focusPosition;
        PickerRecyclerView.PickerListener pickerListener;
        // If no bit is set, the defaults in the else branch are used and none of the view updates
        // below run.
        if ((0x1ffL & dirtyFlags) != 0L) {
            // Each value is re-read when its own bit, the view-model bit 0x80 or the full-rebind
            // bit 0x100 is set; here the mask is 0x181. Its slot is re-registered against the
            // current model's LiveData, and safeUnbox turns a missing model or null value into 0
            // or false.
            if ((dirtyFlags & 0x181L) != 0L) {
                LiveData<Integer> liveData = resolutionSettings != null ? resolutionSettings.getSelectedPosition() : null;
                this.updateLiveDataRegistration(0, liveData);
                selectedPosition = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            } else {
                selectedPosition = 0;
            }
            if ((dirtyFlags & 0x182L) != 0L) {
                LiveData<Boolean> liveData = resolutionSettings != null ? resolutionSettings.getLoading() : null;
                this.updateLiveDataRegistration(1, liveData);
                loading = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            } else {
                loading = false;
            }
            if ((dirtyFlags & 0x184L) != 0L) {
                LiveData<Boolean> liveData = resolutionSettings != null ? resolutionSettings.getMutableEnabled() : null;
                this.updateLiveDataRegistration(2, liveData);
                mutableEnabled = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            } else {
                mutableEnabled = false;
            }
            // The picker listener is not observed, so it is fetched again only for a new view
            // model or a full rebind.
            pickerListener = (dirtyFlags & 0x180L) != 0L && resolutionSettings != null ? resolutionSettings.getPickerListener() : null;
            if ((dirtyFlags & 0x188L) != 0L) {
                LiveData<Integer> liveData = resolutionSettings != null ? resolutionSettings.getHoverPosition() : null;
                this.updateLiveDataRegistration(3, liveData);
                hoverPosition = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            } else {
                hoverPosition = 0;
            }
            if ((dirtyFlags & 0x190L) != 0L) {
                LiveData<Integer> liveData = resolutionSettings != null ? resolutionSettings.getFocusPosition() : null;
                this.updateLiveDataRegistration(4, liveData);
                focusPosition = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            } else {
                focusPosition = 0;
            }
            if ((dirtyFlags & 0x1a0L) != 0L) {
                LiveData<Boolean> liveData = resolutionSettings != null ? resolutionSettings.getChanged() : null;
                this.updateLiveDataRegistration(5, liveData);
                changed = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            } else {
                changed = false;
            }
            if ((dirtyFlags & 0x1c0L) != 0L) {
                LiveData<Integer> liveData = resolutionSettings != null ? resolutionSettings.getTargetPosition() : null;
                this.updateLiveDataRegistration(6, liveData);
                targetPosition = ViewDataBinding.safeUnbox(liveData != null ? liveData.getValue() : null);
            } else {
                targetPosition = 0;
            }
        } else {
            targetPosition = 0;
            selectedPosition = 0;
            focusPosition = 0;
            mutableEnabled = false;
            loading = false;
            hoverPosition = 0;
            pickerListener = null;
            changed = false;
        }
        // The click and check-change listeners are attached only on a full rebind.
        // checkedAttrChanged carries every user toggle back to the view model.
        if ((0x100L & dirtyFlags) != 0L) {
            this.confirmButton.setOnClickListener(this.clickCallback);
            CompoundButtonBindings.setOnCheckedChange(this.checkBox, null, this.checkedAttrChanged);
        }
        // Each view update uses the same mask as the value it reads, so a focus-position change
        // (0x10) touches only the picker's focus.
        if ((dirtyFlags & 0x190L) != 0L) {
            PickerBindingAdapters.bindFocusPosition(this.pickerList, focusPosition);
        }
        if ((0x180L & dirtyFlags) != 0L) {
            this.pickerList.setOnPickPositionChangeListener(pickerListener);
        }
        if ((0x1c0L & dirtyFlags) != 0L) {
            this.pickerList.setSelectPosition(targetPosition);
        }
        if ((dirtyFlags & 0x181L) != 0L) {
            PickerBindingAdapters.bindSelectedPosition(this.pickerList, selectedPosition);
        }
        if ((dirtyFlags & 0x184L) != 0L) {
            // Pushes the mutable-enabled value into the checkbox, the reverse of
            // checkedAttrChanged.
            CompoundButtonBindings.setChecked(this.checkBox, mutableEnabled);
        }
        if ((0x1a0L & dirtyFlags) != 0L) {
            ViewBindingAdapters.bindChanged(this.checkBox, changed);
        }
        if ((0x188L & dirtyFlags) != 0L) {
            // Both dividers get the same hover position here and the same loading flag below.
            ViewBindingAdapters.bindHoverPosition(this.firstDivider, hoverPosition);
            ViewBindingAdapters.bindHoverPosition(this.secondDivider, hoverPosition);
        }
        if ((dirtyFlags & 0x182L) != 0L) {
            ViewBindingAdapters.bindLoading(this.firstDivider, loading);
            ViewBindingAdapters.bindLoading(this.secondDivider, loading);
        }
    }
}
