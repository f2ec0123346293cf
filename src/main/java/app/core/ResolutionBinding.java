/*
 * Binds one resolution setting row, an icon and a label inside a ConstraintLayout, to a
 * ResolutionItem. Setters record changes as bits in dirtyFlags under the object lock and request a
 * rebind. executeBindings later takes and clears the flags and pushes the item's label and checked
 * state into the views. The constructor sets the flags through invalidateAll, so the first pass
 * always updates both views.
 */
package app.core;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import raltetix.androidViewer.settings.resolution.ResolutionSettingViewModel2;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;

public class ResolutionBinding extends ResolutionItemBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long dirtyFlags;
    @NonNull
    private final ConstraintLayout rootLayout;

    public ResolutionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // Maps three views from the layout: index 0 is the root layout, 1 the icon and 2 the
        // label.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, sIncludes, sViewsWithIds));
    }

    private ResolutionBinding(DataBindingComponent bindingComponent, View view, Object[] objArr) {
        super(bindingComponent, view, 0, (AppCompatImageView) objArr[1], (TextView) objArr[2]);
        this.dirtyFlags = -1L;
        this.icon.setTag(null);
        ConstraintLayout constraintLayout = (ConstraintLayout) objArr[0];
        this.rootLayout = constraintLayout;
        constraintLayout.setTag(null);
        this.label.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // Variable id 16 sets the item and 19 the view model; any other id returns false as
        // unhandled.
        if (16 == i) {
            setSettingItem((ResolutionItem) obj);
        } else if (19 != i) {
            return false;
        } else {
            setResolutionSetting((ResolutionSettingViewModel2) obj);
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 marks a full refresh; it falls inside the mask 5 that executeBindings tests.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    public void setSettingItem(@Nullable ResolutionItem item) {
        this.settingItem = item;
        synchronized (this) {
            // Bit 1 marks the item as changed; setResolutionSetting sets no bit, so a new view
            // model alone changes no view.
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    @Override
    public void setResolutionSetting(@Nullable ResolutionSettingViewModel2 resolutionSetting) {
        this.resolutionSetting = resolutionSetting;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            // Snapshotting and clearing under the lock lets setters called during binding schedule
            // a fresh pass instead of being lost.
            this.dirtyFlags = 0;
        }
        ResolutionItem item = this.settingItem;
        String str = null;
        boolean z = false;
        // With a null item the label gets null text and the icon is unchecked.
        if ((j & 5) != 0 && item != null) {
            str = item.getLabel();
            z = item.isChecked();
        }
        if ((j & 5) != 0) {
            ImageViewBindingAdapters.setChecked(this.icon, z);
            TextViewBindingAdapter.setText(this.label, str);
        }
    }
}
