/*
 * Data binding for a quality dialog with four selectable rows (low, medium, high, ultra) and a
 * close button, tied to a QualitySettingViewModel. mDirtyFlags records pending changes: bit 1 for
 * the observed quality field, bit 2 for a new view model and bit 4 for a full invalidation.
 * executeBindings takes and clears these bits under the object lock. Clicks go through
 * ClickCallback ids to onClick, which sets the quality on the view model or calls
 * applyQualitySetting on close. executeBindings shows the indicator of the selected row and gives
 * it the active background; the other rows get hidden indicators and the plain background.
 */
package app.core;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.raltetix.rx.remote.QualitySettingViewModel;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ObservableField;
import androidx.databinding.adapters.ViewBindingAdapter;
import raltetix.AndroidViewer.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class QualitySettingBinding extends QualitySettingBindingBase implements ClickCallback.ClickHandler {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludedLayouts = null;
    /**
     * Maps ids of views without binding expressions to their slots, 10 to 23, in the array that
     * mapBindings fills. Slots 0 to 9 come from the layout's binding tags, which the constructor
     * then clears.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Set of pending-change bits. Outside the constructor it is changed only inside
     * synchronized(this), and executeBindings resets it to 0 when it reads it.
     */
    private long mDirtyFlags;
    @Nullable
    private final View.OnClickListener mCloseClickListener;
    @Nullable
    private final View.OnClickListener mHighClickListener;
    @Nullable
    private final View.OnClickListener mLowClickListener;
    @Nullable
    private final View.OnClickListener mMediumClickListener;
    @Nullable
    private final View.OnClickListener mUltraClickListener;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.constraintLayout, 10);
        sparseIntArray.put(R.id.txt_select_content, 11);
        sparseIntArray.put(R.id.txt_control_quality01, 12);
        sparseIntArray.put(R.id.txt_title_quality_low, 13);
        sparseIntArray.put(R.id.img_control_quality01, 14);
        sparseIntArray.put(R.id.txt_control_quality02, 15);
        sparseIntArray.put(R.id.txt_title_quality_medium, 16);
        sparseIntArray.put(R.id.img_control_quality02, 17);
        sparseIntArray.put(R.id.txt_control_quality03, 18);
        sparseIntArray.put(R.id.txt_title_quality_high, 19);
        sparseIntArray.put(R.id.img_control_quality03, 20);
        sparseIntArray.put(R.id.txt_control_quality04, 21);
        sparseIntArray.put(R.id.txt_title_quality_ultra, 22);
        sparseIntArray.put(R.id.img_control_quality04, 23);
    }

    public QualitySettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 24 is the total number of view slots, indexes 0 to 23, which matches the highest slot in
        // sViewsWithIds.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 24, sIncludedLayouts, sViewsWithIds));
    }

    /**
     * Only fieldId 0 counts as a change here: it sets bit 1 so the next executeBindings recomputes
     * the rows. Any other fieldId returns false.
     */
    private boolean onChangeQualityLive(ObservableField<Integer> quality, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    private QualitySettingBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        // Passes 1 as the number of observable local fields, matching the single slot 0 used by
        // updateRegistration. Each views index must match the slot that mapBindings assigned to
        // that view.
        super(bindingComponent, view, 1, (MaterialButton) views[9], (ImageView) views[6], (ImageView) views[2], (ImageView) views[4], (ImageView) views[8], (ConstraintLayout) views[10], (CoordinatorLayout) views[0], (ImageView) views[14], (ImageView) views[17], (ImageView) views[20], (ImageView) views[23], (RelativeLayout) views[5], (RelativeLayout) views[1], (RelativeLayout) views[3], (RelativeLayout) views[7], (LinearLayout) views[12], (LinearLayout) views[15], (LinearLayout) views[18], (LinearLayout) views[21], (TextView) views[11], (TextView) views[19], (TextView) views[13], (TextView) views[16], (TextView) views[22]);
        // -1 sets every bit, but invalidateAll below replaces the value with 4.
        this.mDirtyFlags = -1L;
        // Clears the binding tags that mapBindings read from these views.
        this.btnClose.setTag(null);
        this.highIndicator.setTag(null);
        this.lowIndicator.setTag(null);
        this.mediumIndicator.setTag(null);
        this.ultraIndicator.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.highLayout.setTag(null);
        this.lowLayout.setTag(null);
        this.mediumLayout.setTag(null);
        this.ultraLayout.setTag(null);
        setRootTag(view);
        // Each listener sends its id back to onClick: 1 low, 2 medium, 3 high, 4 ultra, 5 close.
        this.mUltraClickListener = new ClickCallback(this, 4);
        this.mHighClickListener = new ClickCallback(this, 3);
        this.mCloseClickListener = new ClickCallback(this, 5);
        this.mMediumClickListener = new ClickCallback(this, 2);
        this.mLowClickListener = new ClickCallback(this, 1);
        // Must come after the listeners are created, because the rebind it requests attaches them.
        invalidateAll();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean z;
        // 19 is the only variable id accepted; setViewModel passes the same 19 to notifyPropertyChanged.
        if (19 == variableId) {
            // With id 19, any object that is not a QualitySettingViewModel fails the cast and
            // throws ClassCastException.
            setViewModel((QualitySettingViewModel) variable);
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 4 also falls inside mask 7 in executeBindings, so one pass after invalidateAll attaches the listeners and
            // computes the row visuals.
            this.mDirtyFlags = 4L;
        }
        requestRebind();
    }

    // Ids 1-4 select the quality level with the same number, 5 is the close button.
    @Override
    public final void onClick(int callbackId, View view) {
        // The nested checks leave quality equal to the callback id for ids 1 to 4. For example, id
        // 3 passes the first two tests with quality set to 3 and reaches setQuality(3). With a
        // null view model, every click does nothing, and unknown ids return without effect.
        int quality = 1;
        QualitySettingViewModel qualitySettingViewModel;
        if (callbackId != 1) {
            quality = 2;
            if (callbackId != 2) {
                quality = 3;
                if (callbackId != 3) {
                    quality = 4;
                    if (callbackId != 4) {
                        if (callbackId != 5) {
                            return;
                        }
                        // The close button does not change quality; it calls applyQualitySetting
                        // instead of setQuality.
                        QualitySettingViewModel closeViewModel = this.viewModel;
                        if (closeViewModel != null) {
                            closeViewModel.applyQualitySetting();
                        }
                        return;
                    }
                    qualitySettingViewModel = this.viewModel;
                    if (qualitySettingViewModel == null) {
                        return;
                    }
                } else {
                    qualitySettingViewModel = this.viewModel;
                    if (qualitySettingViewModel == null) {
                        return;
                    }
                }
            } else {
                qualitySettingViewModel = this.viewModel;
                if (qualitySettingViewModel == null) {
                    return;
                }
            }
        } else {
            qualitySettingViewModel = this.viewModel;
            if (qualitySettingViewModel == null) {
                return;
            }
        }
        qualitySettingViewModel.setQuality(quality);
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the quality observable registered by updateRegistration in executeBindings, is tracked.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeQualityLive((ObservableField<Integer>) object, fieldId);
    }

    @Override
    public void setViewModel(@Nullable QualitySettingViewModel qualitySettingViewModel) {
        // The field is set before bit 2 is raised, so the next executeBindings sees the new model.
        this.viewModel = qualitySettingViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(19);
        // The requested rebind runs executeBindings, which sees bit 2 and registers the new
        // model's quality field.
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Copying and clearing the flags inside the lock means that changes arriving during
            // this pass set new bits for a later pass and are not lost.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        QualitySettingViewModel qualitySettingViewModel = this.viewModel;
        // Mask 7 covers bits 1, 2 and 4, so a quality change, a new view model or invalidateAll
        // each cause the row visuals to be recomputed.
        long viewModelDirty = dirtyFlags & 7L;
        Drawable highBackground = null;
        int ultraVisibility;
        Drawable lowBackground;
        Drawable mediumBackground;
        int mediumVisibility;
        Drawable ultraBackground;
        int highVisibility;
        int lowVisibility;
        if (viewModelDirty != 0L) {
            ObservableField<Integer> quality;
            if (qualitySettingViewModel != null) {
                quality = qualitySettingViewModel.getQuality();
            } else {
                quality = null;
            }
            // Registering slot 0 on each pass moves observation to the current model's quality
            // field, or stops observing when the model or field is null.
            updateRegistration(0, quality);
            // safeUnbox turns a null field or a null value into 0. Zero matches no row, so all
            // indicators are hidden and every row gets the plain background.
            int selected = ViewDataBinding.safeUnbox(quality != null ? quality.get() : null);
            int isUltra = 1;
            int isHigh;
            // Example: quality 3 gives isHigh 1 and 0 for the other three flags, so only the high
            // row is shown as selected.
            if (selected == 3) {
                isHigh = 1;
            } else {
                isHigh = 0;
            }
            int isLow;
            if (selected == 1) {
                isLow = 1;
            } else {
                isLow = 0;
            }
            int isMedium;
            if (selected == 2) {
                isMedium = 1;
            } else {
                isMedium = 0;
            }
            if (selected != 4) {
                isUltra = 0;
            }
            if (viewModelDirty != 0L) {
                dirtyFlags |= isHigh != 0 ? 16400L : 8200L;
            }
            if ((dirtyFlags & 7L) != 0L) {
                dirtyFlags |= isLow != 0 ? 262400L : 131200L;
            }
            if ((dirtyFlags & 7L) != 0L) {
                dirtyFlags |= isMedium != 0 ? 69632L : 34816L;
            }
            if ((dirtyFlags & 7L) != 0L) {
                dirtyFlags |= isUltra != 0 ? 1088L : 544L;
            }
            // Each drawable is loaded with its own row layout's context, using the active
            // background only for the selected row.
            Context highContext = this.highLayout.getContext();
            highBackground = isHigh != 0 ? AppCompatResources.getDrawable(highContext, R.drawable.bg_set_dialogue_active)
                    : AppCompatResources.getDrawable(highContext, R.drawable.bg_set_dialogue);
            // 8 is View.GONE and 0 is View.VISIBLE. ultraVisibility starts as GONE and becomes
            // VISIBLE only when ultra is selected, while the other rows pick their value directly.
            ultraVisibility = 8;
            highVisibility = isHigh != 0 ? 0 : 8;
            lowVisibility = isLow != 0 ? 0 : 8;
            lowBackground = isLow != 0 ? AppCompatResources.getDrawable(this.lowLayout.getContext(), R.drawable.bg_set_dialogue_active)
                    : AppCompatResources.getDrawable(this.lowLayout.getContext(), R.drawable.bg_set_dialogue);
            Context mediumContext = this.mediumLayout.getContext();
            mediumBackground = isMedium != 0 ? AppCompatResources.getDrawable(mediumContext, R.drawable.bg_set_dialogue_active)
                    : AppCompatResources.getDrawable(mediumContext, R.drawable.bg_set_dialogue);
            mediumVisibility = isMedium != 0 ? 0 : 8;
            ultraBackground = isUltra != 0 ? AppCompatResources.getDrawable(this.ultraLayout.getContext(), R.drawable.bg_set_dialogue_active)
                    : AppCompatResources.getDrawable(this.ultraLayout.getContext(), R.drawable.bg_set_dialogue);
            if (isUltra != 0) {
                ultraVisibility = 0;
            }
        } else {
            // These placeholder values are never applied, because the block that sets visibility
            // and backgrounds checks the same mask 7.
            ultraBackground = null;
            mediumBackground = null;
            lowBackground = null;
            highVisibility = 0;
            lowVisibility = 0;
            mediumVisibility = 0;
            ultraVisibility = 0;
        }
        // Listeners are attached only when bit 4 is set, which only invalidateAll does.
        if ((dirtyFlags & 4) != 0) {
            this.btnClose.setOnClickListener(this.mCloseClickListener);
            this.highLayout.setOnClickListener(this.mHighClickListener);
            this.lowLayout.setOnClickListener(this.mLowClickListener);
            this.mediumLayout.setOnClickListener(this.mMediumClickListener);
            this.ultraLayout.setOnClickListener(this.mUltraClickListener);
        }
        if ((7 & dirtyFlags) != 0) {
            this.highIndicator.setVisibility(highVisibility);
            this.lowIndicator.setVisibility(lowVisibility);
            this.mediumIndicator.setVisibility(mediumVisibility);
            this.ultraIndicator.setVisibility(ultraVisibility);
            ViewBindingAdapter.setBackground(this.highLayout, highBackground);
            ViewBindingAdapter.setBackground(this.lowLayout, lowBackground);
            ViewBindingAdapter.setBackground(this.mediumLayout, mediumBackground);
            ViewBindingAdapter.setBackground(this.ultraLayout, ultraBackground);
        }
    }
}
