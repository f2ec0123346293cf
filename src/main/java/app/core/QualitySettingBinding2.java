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
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.button.MaterialButton;
import com.raltetix.rx.remote.QualitySettingViewModel;

import raltetix.AndroidViewer.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.appcompat.content.res.AppCompatResources;

/**
 * Dirty bits: 0x1 means the quality field changed, 0x2 means the view model was replaced, and 0x4
 * means a full rebind was requested. Any of the three makes executeBindings refresh the marks and
 * backgrounds.
 */
public class QualitySettingBinding2 extends QualitySettingBindingBase implements ClickCallback.ClickHandler {
    @MayBeNull
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @MayBeNull
    private static final SparseIntArray sViewsWithIds;
    @MayBeNull
    private final View.OnClickListener mOnClick3;
    @MayBeNull
    private final View.OnClickListener mOnClick1;
    @MayBeNull
    private final View.OnClickListener mOnClick5;
    @MayBeNull
    private final View.OnClickListener mOnClick4;
    @MayBeNull
    private final View.OnClickListener mOnClick2;
    private long mDirtyFlags;

    public QualitySettingBinding2(@MayBeNull DataBindingComponent component, @NeverNull View root) {
        // 24 is the size of the bindings array, indices 0 to 23. sViewsWithIds fills slots 10 to
        // 23, and the constructor reads every slot by fixed index.
        this(component, root, ViewDataBinding.mapBindings(component, root, 24, QualitySettingBinding2.sIncludes, QualitySettingBinding2.sViewsWithIds));
    }

    /**
     * Only field id 0 marks the quality as dirty. Any other id is ignored and reports no change.
     */
    private boolean onViewModelQualityChanged(final ObservableField<Integer> originalField, final int originalFieldId) {
        switch (originalFieldId) {
            case 0: {
                synchronized (this) {
                    this.mDirtyFlags |= 0x1L;
                }
                return true;
            }
            default: {
                return false;
            }
        }
    }

    private QualitySettingBinding2(final DataBindingComponent component, final View root, final Object[] bindings) {
        // The 1 reserves a single observed field slot, which executeBindings fills with
        // updateRegistration(0, quality). These array indices must stay in step with sViewsWithIds
        // and the layout.
        super(component, root, 1, (MaterialButton) bindings[9], (ImageView) bindings[6], (ImageView) bindings[2], (ImageView) bindings[4], (ImageView) bindings[8], (ConstraintLayout) bindings[10], (CoordinatorLayout) bindings[0], (ImageView) bindings[14], (ImageView) bindings[17], (ImageView) bindings[20], (ImageView) bindings[23], (RelativeLayout) bindings[5], (RelativeLayout) bindings[1], (RelativeLayout) bindings[3], (RelativeLayout) bindings[7], (LinearLayout) bindings[12], (LinearLayout) bindings[15], (LinearLayout) bindings[18], (LinearLayout) bindings[21], (TextView) bindings[11], (TextView) bindings[19], (TextView) bindings[13], (TextView) bindings[16], (TextView) bindings[22]);
        this.mDirtyFlags = -1L;
        // Clears the tags on the views this binding holds after mapBindings has read them.
        this.btnClose.setTag((Object) null);
        this.highIndicator.setTag((Object) null);
        this.lowIndicator.setTag((Object) null);
        this.mediumIndicator.setTag((Object) null);
        this.ultraIndicator.setTag((Object) null);
        this.coordinatorLayout.setTag((Object) null);
        this.highLayout.setTag((Object) null);
        this.lowLayout.setTag((Object) null);
        this.mediumLayout.setTag((Object) null);
        this.ultraLayout.setTag((Object) null);
        this.setRootTag(root);
        // The listeners must exist before invalidateAll, because the first rebind attaches them.
        // Ids 1 to 4 pick that quality, and 5 applies the setting.
        this.mOnClick3 = (View.OnClickListener) new ClickCallback(this, 3);
        this.mOnClick1 = (View.OnClickListener) new ClickCallback(this, 1);
        this.mOnClick5 = (View.OnClickListener) new ClickCallback(this, 5);
        this.mOnClick4 = (View.OnClickListener) new ClickCallback(this, 4);
        this.mOnClick2 = (View.OnClickListener) new ClickCallback(this, 2);
        // Replaces the -1 set above with only the full-rebind bit.
        this.invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public boolean setVariable(final int variableId, @MayBeNull final Object variable) {
        boolean variableSet = true;
        // 19 is the view model's variable id. Any other id returns false and changes nothing.
        if (19 == variableId) {
            this.setViewModel((QualitySettingViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment rather than OR drops 0x1 and 0x2, but 0x4 alone still makes every view
            // refresh.
            this.mDirtyFlags = 4L;
        }
        this.requestRebind();
    }

    @Override
    public final void onClick(final int sourceId, final View callbackArg_0) {
        // Without a view model a click does nothing. Source ids outside 1 to 5 are ignored.
        switch (sourceId) {
            case 1: {
                final QualitySettingViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.setQuality(1);
                    break;
                }
                break;
            }
            case 2: {
                final QualitySettingViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.setQuality(2);
                    break;
                }
                break;
            }
            case 3: {
                final QualitySettingViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.setQuality(3);
                    break;
                }
                break;
            }
            case 4: {
                final QualitySettingViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.setQuality(4);
                    break;
                }
                break;
            }
            case 5: {
                final QualitySettingViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.applyQualitySetting();
                    break;
                }
                break;
            }
        }
    }

    @Override
    protected boolean onFieldChange(final int localFieldId, final Object object, final int fieldId) {
        // Local field 0, the quality field, is the only one observed.
        final boolean onViewModelQualityChanged = localFieldId == 0 && this.onViewModelQualityChanged((ObservableField<Integer>) object, fieldId);
        return onViewModelQualityChanged;
    }

    @Override
    public void setViewModel(@MayBeNull final QualitySettingViewModel ViewModel) {
        // The field is written outside the lock, and only the dirty bit is set under it.
        this.viewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
        }
        this.notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        synchronized (this) {
            // Copying and clearing under the lock means a change that arrives during the rebind
            // sets fresh bits for another pass instead of being lost.
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        final QualitySettingViewModel viewModel = this.viewModel;
        final long n = mDirtyFlags & 0x7L;
        Drawable drawable = null;
        Drawable drawable2 = null;
        Drawable drawable3 = null;
        Drawable drawable4 = null;
        int visibility = 0;
        int visibility2 = 0;
        int visibility3 = 0;
        int visibility4 = 0;
        if (n != 0L) {
            ObservableField<Integer> quality = null;
            if (viewModel != null) {
                quality = viewModel.getQuality();
            }
            // Registering again on each pass moves the observer to the current view model's field,
            // or drops it when the view model or the field is null.
            this.updateRegistration(0, quality);
            Integer qualityValue = null;
            if (quality != null) {
                qualityValue = quality.get();
            }
            // A null view model or an unset field unboxes to 0, which matches no quality. All four
            // marks are then gone (8) and every background is the inactive one.
            final int selectedQuality = ViewDataBinding.safeUnbox(qualityValue);
            final boolean isQuality3 = selectedQuality == 3;
            final boolean isQuality1 = selectedQuality == 1;
            final boolean isQuality2 = selectedQuality == 2;
            final boolean isQuality4 = selectedQuality == 4;
            if (n != 0L) {
                if (isQuality3) {
                    mDirtyFlags |= 0x4010L;
                } else {
                    mDirtyFlags |= 0x2008L;
                }
                if ((mDirtyFlags & 0x7L) != 0x0L) {
                    if (isQuality1) {
                        mDirtyFlags |= 0x40100L;
                    } else {
                        mDirtyFlags |= 0x20080L;
                    }
                }
                if ((mDirtyFlags & 0x7L) != 0x0L) {
                    if (isQuality2) {
                        mDirtyFlags |= 0x11000L;
                    } else {
                        mDirtyFlags |= 0x8800L;
                    }
                }
                if ((mDirtyFlags & 0x7L) != 0x0L) {
                    if (isQuality4) {
                        mDirtyFlags |= 0x440L;
                    } else {
                        mDirtyFlags |= 0x220L;
                    }
                }
            }
            // Only the mark of the selected quality is shown
            visibility = isQuality3 ? 0 : 8;
            visibility2 = isQuality1 ? 0 : 8;
            visibility3 = isQuality2 ? 0 : 8;
            visibility4 = isQuality4 ? 0 : 8;
            final Context context = this.highLayout.getContext();
            Drawable background3;
            if (isQuality3) {
                background3 = AppCompatResources.getDrawable(context, R.drawable.bg_set_dialogue_active);
            } else {
                background3 = AppCompatResources.getDrawable(context, R.drawable.bg_set_dialogue);
            }
            final Context context2 = this.lowLayout.getContext();
            Drawable background1;
            if (isQuality1) {
                background1 = AppCompatResources.getDrawable(context2, R.drawable.bg_set_dialogue_active);
            } else {
                background1 = AppCompatResources.getDrawable(context2, R.drawable.bg_set_dialogue);
            }
            final Context context3 = this.mediumLayout.getContext();
            Drawable background2;
            if (isQuality2) {
                background2 = AppCompatResources.getDrawable(context3, R.drawable.bg_set_dialogue_active);
            } else {
                background2 = AppCompatResources.getDrawable(context3, R.drawable.bg_set_dialogue);
            }
            final Context context4 = this.ultraLayout.getContext();
            if (isQuality4) {
                drawable = AppCompatResources.getDrawable(context4, R.drawable.bg_set_dialogue_active);
            } else {
                drawable = AppCompatResources.getDrawable(context4, R.drawable.bg_set_dialogue);
            }
            drawable4 = background3;
            drawable2 = background1;
            drawable3 = background2;
        }
        // Click listeners are attached only on a full rebind
        if ((mDirtyFlags & 0x4L) != 0x0L) {
            this.btnClose.setOnClickListener(this.mOnClick5);
            this.highLayout.setOnClickListener(this.mOnClick3);
            this.lowLayout.setOnClickListener(this.mOnClick1);
            this.mediumLayout.setOnClickListener(this.mOnClick2);
            this.ultraLayout.setOnClickListener(this.mOnClick4);
        }
        // This uses the same 0x7 mask as the branch that computes the values, so defaults are
        // never applied without that branch having run.
        if ((mDirtyFlags & 0x7L) != 0x0L) {
            this.highIndicator.setVisibility(visibility);
            this.lowIndicator.setVisibility(visibility2);
            this.mediumIndicator.setVisibility(visibility3);
            this.ultraIndicator.setVisibility(visibility4);
            ViewBindingAdapter.setBackground(this.highLayout, drawable4);
            ViewBindingAdapter.setBackground(this.lowLayout, drawable2);
            ViewBindingAdapter.setBackground(this.mediumLayout, drawable3);
            ViewBindingAdapter.setBackground(this.ultraLayout, drawable);
        }
    }

    static {
        // Views found by id are mapped to their slot in the bindings array. Slots 0 to 9 are
        // filled from the layout tags instead.
        sViewsWithIds = new SparseIntArray();
        QualitySettingBinding2.sViewsWithIds.put(R.id.constraintLayout, 10);
        QualitySettingBinding2.sViewsWithIds.put(R.id.txt_select_content, 11);
        QualitySettingBinding2.sViewsWithIds.put(R.id.txt_control_quality01, 12);
        QualitySettingBinding2.sViewsWithIds.put(R.id.txt_title_quality_low, 13);
        QualitySettingBinding2.sViewsWithIds.put(R.id.img_control_quality01, 14);
        QualitySettingBinding2.sViewsWithIds.put(R.id.txt_control_quality02, 15);
        QualitySettingBinding2.sViewsWithIds.put(R.id.txt_title_quality_medium, 16);
        QualitySettingBinding2.sViewsWithIds.put(R.id.img_control_quality02, 17);
        QualitySettingBinding2.sViewsWithIds.put(R.id.txt_control_quality03, 18);
        QualitySettingBinding2.sViewsWithIds.put(R.id.txt_title_quality_high, 19);
        QualitySettingBinding2.sViewsWithIds.put(R.id.img_control_quality03, 20);
        QualitySettingBinding2.sViewsWithIds.put(R.id.txt_control_quality04, 21);
        QualitySettingBinding2.sViewsWithIds.put(R.id.txt_title_quality_ultra, 22);
        QualitySettingBinding2.sViewsWithIds.put(R.id.img_control_quality04, 23);
    }
}
