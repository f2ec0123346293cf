/*
 * Data binding for an FPS level screen with three selectable rows (low, medium and high) and an
 * apply button. Clicks arrive through ClickCallback ids in onClick, which either sets the view
 * model's fps level or calls apply. The level is an observable field, so its change comes back
 * through onFieldChange, which sets a dirty bit and leads to a rebind. executeBindings then
 * redraws all three rows from the current level, showing the check image and active background
 * only on the selected row. Setters and executeBindings read and write the dirty flags under the
 * object's lock.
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

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.button.MaterialButton;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.settings.fps.FPSSettingViewModel;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;

public class FpsSettingsBinding2 extends FpsSettingsActivityBinding implements ClickCallback.ClickHandler {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Maps layout view ids to slots in the 22-entry view array from mapBindings; slots 8 to 21
     * come from here, and slots 0 to 7 are the views whose tags the constructor clears.
     */
    @Nullable
    private static final SparseIntArray viewsWithIds;
    @Nullable
    private final View.OnClickListener mediumClickListener;
    @Nullable
    private final View.OnClickListener highClickListener;
    @Nullable
    private final View.OnClickListener applyClickListener;
    @Nullable
    private final View.OnClickListener lowClickListener;
    // bit 0: fps level field changed, bit 1: view model changed, bit 2: full rebind
    private long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.app_bar_layout, 8);
        viewsWithIds.put(R.id.toolbar_layout, 9);
        viewsWithIds.put(R.id.toolbar, 10);
        viewsWithIds.put(R.id.constraintLayout, 11);
        viewsWithIds.put(R.id.txt_select_content, 12);
        viewsWithIds.put(R.id.txt_control_quality01, 13);
        viewsWithIds.put(R.id.txt_title_quality_fps_low, 14);
        viewsWithIds.put(R.id.img_control_quality01, 15);
        viewsWithIds.put(R.id.txt_control_quality02, 16);
        viewsWithIds.put(R.id.txt_title_quality_fps_medium, 17);
        viewsWithIds.put(R.id.img_control_quality02, 18);
        viewsWithIds.put(R.id.txt_control_quality03, 19);
        viewsWithIds.put(R.id.txt_title_quality_fps_high, 20);
        viewsWithIds.put(R.id.img_control_quality03, 21);
    }

    public FpsSettingsBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 22, includedLayouts, viewsWithIds));
    }

    /**
     * Only a change reported with property id 0 for the observed level field sets bit 0; any other
     * id is ignored and returns false.
     */
    private boolean onChangeViewModelFpsLevel(ObservableField<Priority> fpsLevel, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void onClick(int i, View view) {
        FPSSettingViewModel fPSSettingViewModel;
        Priority priority;
        // Ids 1, 2 and 3 select LOW, MEDIUM and HIGH, and id 4 calls apply; any other id, or a
        // null view model, does nothing.
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i == 4) {
                        FPSSettingViewModel fPSSettingViewModel2 = this.viewModel;
                        if (fPSSettingViewModel2 != null) {
                            fPSSettingViewModel2.apply();
                            return;
                        }
                        return;
                    }
                    return;
                }
                fPSSettingViewModel = this.viewModel;
                if (fPSSettingViewModel == null) {
                    return;
                }
                priority = Priority.HIGH;
            } else {
                fPSSettingViewModel = this.viewModel;
                if (fPSSettingViewModel == null) {
                    return;
                }
                priority = Priority.MEDIUM;
            }
        } else {
            fPSSettingViewModel = this.viewModel;
            if (fPSSettingViewModel == null) {
                return;
            }
            priority = Priority.LOW;
        }
        fPSSettingViewModel.setFpsLevel(priority);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means executeBindings still has work to do.
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int i, @Nullable Object obj) {
        // Only variable id 19 is handled, the same id that setViewModel announces; the cast throws
        // ClassCastException for any other object type, while null is accepted.
        if (19 != i) {
            return false;
        }
        setViewModel((FPSSettingViewModel) obj);
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, replacing pending bits with bit 2. executeBindings treats
            // this as a full rebind because its mask 7 includes bit 2, and bit 2 also reattaches
            // the click listeners.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Field slot 0 is the only one registered, by updateRegistration in executeBindings.
        if (i != 0) {
            return false;
        }
        return onChangeViewModelFpsLevel((ObservableField) obj, i2);
    }

    @Override
    public void setViewModel(@Nullable FPSSettingViewModel fPSSettingViewModel) {
        // The view model field is written outside the lock; only the dirty bit is set under it,
        // before the change is notified and the rebind is requested.
        this.viewModel = fPSSettingViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        long dirtyFlags;
        // The flags are read and zeroed in one locked step, so a change that arrives during the
        // bind sets fresh bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        FPSSettingViewModel fPSSettingViewModel = this.viewModel;
        long changed = dirtyFlags & 7L;
        Drawable highBackground = null;
        int highVisibility = 0;
        Drawable mediumBackground;
        int mediumVisibility;
        Drawable lowBackground;
        int lowVisibility;
        if (changed != 0L) {
            ObservableField<Priority> fpsLevel = fPSSettingViewModel != null ? fPSSettingViewModel.getFpsLevel() : null;
            // Registers the current level field in slot 0 so its later changes reach
            // onFieldChange; with no view model, null is registered and the level stays null.
            updateRegistration(0, fpsLevel);
            Priority priority = fpsLevel != null ? fpsLevel.get() : null;
            // When the level is null, all three flags are false, so every row gets the plain
            // background and a check image with visibility 8 (View.GONE).
            boolean isMedium = priority == Priority.MEDIUM;
            boolean isHigh = priority == Priority.HIGH;
            boolean isLow = priority == Priority.LOW;
            if (changed != 0L) {
                // The higher bits ORed in here are multiples of 8, so the & 7 tests below still
                // see only the original low three bits.
                dirtyFlags |= isMedium ? 5120L : 2560L;
            }
            if ((dirtyFlags & 7L) != 0L) {
                dirtyFlags |= isHigh ? 16448L : 8224L;
            }
            if ((dirtyFlags & 7L) != 0L) {
                dirtyFlags |= isLow ? 272L : 136L;
            }
            Context context = this.mediumLayout.getContext();
            mediumBackground = isMedium ? AppCompatResources.getDrawable(context, R.drawable.bg_set_dialogue_active)
                    : AppCompatResources.getDrawable(context, R.drawable.bg_set_dialogue);
            // Example: level MEDIUM gives the medium row visibility 0 (View.VISIBLE) and the
            // active background, while the low and high rows get 8 (View.GONE) and the plain
            // background.
            mediumVisibility = isMedium ? 0 : 8;
            Context context2 = this.highLayout.getContext();
            highBackground = isHigh ? AppCompatResources.getDrawable(context2, R.drawable.bg_set_dialogue_active)
                    : AppCompatResources.getDrawable(context2, R.drawable.bg_set_dialogue);
            highVisibility = isHigh ? 0 : 8;
            lowVisibility = isLow ? 0 : 8;
            lowBackground = isLow ? AppCompatResources.getDrawable(this.lowLayout.getContext(), R.drawable.bg_set_dialogue_active)
                    : AppCompatResources.getDrawable(this.lowLayout.getContext(), R.drawable.bg_set_dialogue);
        } else {
            // With bits 0 to 2 all clear, none of the blocks below run, so these defaults are
            // never applied.
            lowBackground = null;
            mediumBackground = null;
            lowVisibility = 0;
            mediumVisibility = 0;
        }
        if ((dirtyFlags & 4L) != 0L) {
            // Listeners are attached only on a full rebind, which the constructor triggers through
            // invalidateAll.
            this.applyButton.setOnClickListener(this.applyClickListener);
            this.highLayout.setOnClickListener(this.highClickListener);
            this.lowLayout.setOnClickListener(this.lowClickListener);
            this.mediumLayout.setOnClickListener(this.mediumClickListener);
        }
        if ((dirtyFlags & 7L) != 0L) {
            this.highCheckImage.setVisibility(highVisibility);
            this.lowCheckImage.setVisibility(lowVisibility);
            this.mediumCheckImage.setVisibility(mediumVisibility);
            ViewBindingAdapter.setBackground(this.highLayout, highBackground);
            ViewBindingAdapter.setBackground(this.lowLayout, lowBackground);
            ViewBindingAdapter.setBackground(this.mediumLayout, mediumBackground);
        }
    }

    private FpsSettingsBinding2(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 1, (AppBarLayout) objArr[8], (MaterialButton) objArr[7], (ImageView) objArr[6], (ImageView) objArr[2], (ImageView) objArr[4], (ConstraintLayout) objArr[11], (CoordinatorLayout) objArr[0], (ImageView) objArr[15], (ImageView) objArr[18], (ImageView) objArr[21], (RelativeLayout) objArr[5], (RelativeLayout) objArr[1], (RelativeLayout) objArr[3], (Toolbar) objArr[10], (CollapsingToolbarLayout) objArr[9], (LinearLayout) objArr[13], (LinearLayout) objArr[16], (LinearLayout) objArr[19], (TextView) objArr[12], (TextView) objArr[20], (TextView) objArr[14], (TextView) objArr[17]);
        // -1 marks everything dirty until invalidateAll, called last, sets the flags to bit 2
        // alone.
        this.dirtyFlags = -1L;
        // Clears the tags that the mapping step left on the bound views; slot 0 is the root
        // coordinator layout.
        this.applyButton.setTag(null);
        this.highCheckImage.setTag(null);
        this.lowCheckImage.setTag(null);
        this.mediumCheckImage.setTag(null);
        this.coordinatorLayout.setTag(null);
        this.highLayout.setTag(null);
        this.lowLayout.setTag(null);
        this.mediumLayout.setTag(null);
        setRootTag(view);
        // These ids must match the branches in onClick.
        this.mediumClickListener = new ClickCallback(this, 2);
        this.highClickListener = new ClickCallback(this, 3);
        this.applyClickListener = new ClickCallback(this, 4);
        this.lowClickListener = new ClickCallback(this, 1);
        // Runs after the listeners exist, so the first executeBindings can attach them.
        invalidateAll();
    }
}
