/*
 * Binds a four-level quality picker to a QualitySettingViewModel. executeBindings reads the
 * model's observable quality and gives the matching row an active background and a visible
 * indicator; the click callbacks write the tapped level back to the model or ask it to apply the
 * choice. Dirty bits in mDirtyFlags record why a rebind is due: 1 when the observed quality field
 * changes, 2 when a new view model is set, and 4 after invalidateAll. Each callback reads
 * viewModel at click time, so listeners are attached once and stay valid when the model is
 * replaced.
 */
package app.core;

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

public class QualitySettingBinding3 extends QualitySettingBindingBase implements ClickCallback.ClickHandler {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Read and written only inside synchronized(this); zero means nothing is left to rebind.
     */
    private long mDirtyFlags;
    /**
     * Each callback forwards to onClick with its own source id, and onClick decides what that id
     * does.
     */
    @Nullable
    private final View.OnClickListener mCallback3;
    @Nullable
    private final View.OnClickListener mCallback4;
    @Nullable
    private final View.OnClickListener mCallback5;
    @Nullable
    private final View.OnClickListener mCallback1;
    @Nullable
    private final View.OnClickListener mCallback2;

    static {
        sViewsWithIds.put(R.id.constraintLayout, 10);
        sViewsWithIds.put(R.id.txt_select_content, 11);
        sViewsWithIds.put(R.id.txt_control_quality01, 12);
        sViewsWithIds.put(R.id.txt_title_quality_low, 13);
        sViewsWithIds.put(R.id.img_control_quality01, 14);
        sViewsWithIds.put(R.id.txt_control_quality02, 15);
        sViewsWithIds.put(R.id.txt_title_quality_medium, 16);
        sViewsWithIds.put(R.id.img_control_quality02, 17);
        sViewsWithIds.put(R.id.txt_control_quality03, 18);
        sViewsWithIds.put(R.id.txt_title_quality_high, 19);
        sViewsWithIds.put(R.id.img_control_quality03, 20);
        sViewsWithIds.put(R.id.txt_control_quality04, 21);
        sViewsWithIds.put(R.id.txt_title_quality_ultra, 22);
        sViewsWithIds.put(R.id.img_control_quality04, 23);
    }

    public QualitySettingBinding3(@Nullable DataBindingComponent dataBindingComponent, @Nullable View view) {
        // mapBindings walks the view tree once and returns 24 views indexed by slot, which the
        // private constructor casts and passes to the base class.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 24, sIncludes, sViewsWithIds));
    }

    private QualitySettingBinding3(DataBindingComponent dataBindingComponent, View view, Object[] objectArr) {
        super(dataBindingComponent, view, 1, (MaterialButton) objectArr[9], (ImageView) objectArr[6], (ImageView) objectArr[2], (ImageView) objectArr[4], (ImageView) objectArr[8], (ConstraintLayout) objectArr[10], (CoordinatorLayout) objectArr[0], (ImageView) objectArr[14], (ImageView) objectArr[17], (ImageView) objectArr[20], (ImageView) objectArr[23], (RelativeLayout) objectArr[5], (RelativeLayout) objectArr[1], (RelativeLayout) objectArr[3], (RelativeLayout) objectArr[7], (LinearLayout) objectArr[12], (LinearLayout) objectArr[15], (LinearLayout) objectArr[18], (LinearLayout) objectArr[21], (TextView) objectArr[11], (TextView) objectArr[19], (TextView) objectArr[13], (TextView) objectArr[16], (TextView) objectArr[22]);
        // -1 sets every bit, but invalidateAll below overwrites it with 4, so the first pass both
        // attaches listeners and reads the quality.
        this.mDirtyFlags = -1;
        this.btnClose.setTag(null);
        this.highIndicator.setTag(null);
        this.lowIndicator.setTag(null);
        this.mediumIndicator.setTag(null);
        this.ultraIndicator.setTag(null);
        this.highLayout.setTag(null);
        this.lowLayout.setTag(null);
        this.mediumLayout.setTag(null);
        this.ultraLayout.setTag(null);
        this.coordinatorLayout.setTag(null);
        setRootTag(view);
        // The callbacks must exist before invalidateAll schedules the first binding pass, because
        // that pass attaches them.
        this.mCallback3 = new ClickCallback(this, 3);
        this.mCallback4 = new ClickCallback(this, 4);
        this.mCallback5 = new ClickCallback(this, 5);
        this.mCallback1 = new ClickCallback(this, 1);
        this.mCallback2 = new ClickCallback(this, 2);
        invalidateAll();
    }

    /**
     * Reached through onFieldChange when the registered quality observable reports a change. Only
     * field id 0 sets dirty bit 1 and returns true; any other id leaves the flags untouched.
     */
    private boolean onChangeQualityValue(ObservableField<Integer> quality, int fieldId) {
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
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only variable id 19 is taken; any other id returns false so the caller knows it was not
        // handled. The value is cast unchecked, so an object of another type throws
        // ClassCastException.
        if (19 != variableId) {
            return false;
        }
        setViewModel((QualitySettingViewModel) variable);
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, so only bit 4 remains. That is enough, because bit 4
            // alone makes executeBindings re-read the quality and reattach the listeners.
            this.mDirtyFlags = 4;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable registered, by updateRegistration in executeBindings, so
        // changes from other slots are ignored.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeQualityValue((ObservableField) object, fieldId);
    }

    @Override
    public void setViewModel(@Nullable QualitySettingViewModel qualitySettingViewModel) {
        // The field is written outside the lock and only the dirty bit is set under it. Bit 2
        // makes the next pass read quality from the new model, and the listeners need no change.
        this.viewModel = qualitySettingViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // Notifies the same id that setVariable accepts, then requests a rebind.
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        int borderLowVisibility;
        // Snapshotting and clearing under the lock means a change that arrives during this pass
        // sets fresh bits and gets its own pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        QualitySettingViewModel qualitySettingViewModel = this.viewModel;
        int borderUltraVisibility = 0;
        int quality4Selected = 1;
        Drawable btn1Background = null;
        int borderMediumVisibility = 0;
        Drawable btn2Background = null;
        int borderHighVisibility = 0;
        Drawable btn4Background;
        Drawable btn3Background;
        // Bits 1, 2 and 4 each mean the selection may differ, so any of them recomputes all four
        // rows.
        if ((dirtyFlags & 7) != 0) {
            ObservableField<Integer> quality = qualitySettingViewModel != null ? qualitySettingViewModel.getQuality() : null;
            // Registers the current model's field in slot 0 on every pass, so after a model swap
            // the new model's field is the one watched.
            updateRegistration(0, quality);
            // safeUnbox turns a missing model, field or value into 0, which matches no row: every
            // background is inactive and every indicator is GONE. For example, a value of 2 makes
            // only quality2Selected true.
            int selectedQuality = ViewDataBinding.safeUnbox(quality != null ? quality.get() : null);
            boolean quality3Selected = selectedQuality == 3;
            boolean quality1Selected = selectedQuality == 1;
            boolean quality2Selected = selectedQuality == 2;
            // quality4Selected is an int flag that starts at 1 and is cleared here for any value
            // other than 4.
            if (selectedQuality != 4) {
                quality4Selected = 0;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= quality3Selected ? 16400 : 8200;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= quality1Selected ? 262400 : 131200;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= quality2Selected ? 69632 : 34816;
            }
            if ((dirtyFlags & 7) != 0) {
                dirtyFlags |= quality4Selected != 0 ? 1088 : 544;
            }
            // Rows map to levels as follows: lowLayout is level 1, mediumLayout 2, highLayout 3
            // and ultraLayout 4, each with its indicator. The listeners attached below use the same mapping, so clicking a button
            // highlights that button.
            btn1Background = AppCompatResources.getDrawable(this.highLayout.getContext(), quality3Selected ? R.drawable.bg_set_dialogue_active : R.drawable.bg_set_dialogue);
            // 0 is View.VISIBLE and 8 is View.GONE. This value drives highIndicator, the level-3
            // row.
            if (quality3Selected) {
                borderLowVisibility = 0;
            } else {
                borderLowVisibility = 8;
            }
            // This value drives lowIndicator, the level-1 row.
            if (quality1Selected) {
                borderMediumVisibility = 0;
            } else {
                borderMediumVisibility = 8;
            }
            btn2Background = AppCompatResources.getDrawable(this.lowLayout.getContext(), quality1Selected ? R.drawable.bg_set_dialogue_active : R.drawable.bg_set_dialogue);
            btn3Background = AppCompatResources.getDrawable(this.mediumLayout.getContext(), quality2Selected ? R.drawable.bg_set_dialogue_active : R.drawable.bg_set_dialogue);
            // This value drives mediumIndicator, the level-2 row.
            if (quality2Selected) {
                borderHighVisibility = 0;
            } else {
                borderHighVisibility = 8;
            }
            btn4Background = AppCompatResources.getDrawable(this.ultraLayout.getContext(), quality4Selected != 0 ? R.drawable.bg_set_dialogue_active : R.drawable.bg_set_dialogue);
            // When level 4 is selected, borderUltraVisibility keeps its initial 0, which is
            // VISIBLE.
            if (quality4Selected == 0) {
                borderUltraVisibility = 8;
            }
        } else {
            // Both later blocks require a bit within 7, so these values are never applied.
            btn4Background = null;
            btn3Background = null;
            btn2Background = null;
            borderLowVisibility = 0;
            borderHighVisibility = 0;
            borderUltraVisibility = 0;
        }
        // Listeners are attached only on bit 4, from the constructor or invalidateAll, because the
        // callback objects never change.
        if ((4 & dirtyFlags) != 0) {
            this.btnClose.setOnClickListener(this.mCallback5);
            this.highLayout.setOnClickListener(this.mCallback3);
            this.lowLayout.setOnClickListener(this.mCallback1);
            this.mediumLayout.setOnClickListener(this.mCallback2);
            this.ultraLayout.setOnClickListener(this.mCallback4);
        }
        if ((dirtyFlags & 7) != 0) {
            this.highIndicator.setVisibility(borderLowVisibility);
            this.lowIndicator.setVisibility(borderMediumVisibility);
            this.mediumIndicator.setVisibility(borderHighVisibility);
            this.ultraIndicator.setVisibility(borderUltraVisibility);
            ViewBindingAdapter.setBackground(this.highLayout, btn1Background);
            ViewBindingAdapter.setBackground(this.lowLayout, btn2Background);
            ViewBindingAdapter.setBackground(this.mediumLayout, btn3Background);
            ViewBindingAdapter.setBackground(this.ultraLayout, btn4Background);
        }
    }

    // Source ids 1-4 select a quality level, 5 applies the selection.
    @Override
    public final void onClick(int sourceId, View view) {
        // quality starts at 1, so source 1 skips the switch and uses the path at the end of the
        // method.
        int quality = 1;
        if (sourceId != 1) {
            // target stays null when viewModel is null or the id is outside 2-5, and such a click
            // does nothing.
            QualitySettingViewModel target = null;
            switch (sourceId) {
                case 2: {
                    QualitySettingViewModel current = this.viewModel;
                    if (current != null) {
                        target = current;
                    }
                    quality = 2;
                    break;
                }
                case 3: {
                    QualitySettingViewModel current = this.viewModel;
                    if (current != null) {
                        target = current;
                    }
                    quality = 3;
                    break;
                }
                case 4: {
                    QualitySettingViewModel current = this.viewModel;
                    if (current != null) {
                        target = current;
                    }
                    quality = 4;
                    break;
                }
                case 5: {
                    QualitySettingViewModel current = this.viewModel;
                    if (current != null) {
                        // Source 5 returns straight away, so it never reaches setQuality.
                        current.applyQualitySetting();
                        return;
                    }
                    return;
                }
            }
            if (target != null) {
                target.setQuality(quality);
                return;
            }
            return;
        }
        // Source 1 also does nothing while viewModel is null.
        QualitySettingViewModel current = this.viewModel;
        if (current != null) {
            current.setQuality(quality);
        }
    }
}
