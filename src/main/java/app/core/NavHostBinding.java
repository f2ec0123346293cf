/*
 * Data binding for a layout whose root FrameLayout holds a FragmentContainerView, with no
 * variables and no observed fields. The flags only track whether the first pass is pending: the
 * constructor calls invalidateAll, and executeBindings just clears them because there is nothing
 * to bind.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import raltetix.AndroidViewer.R;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;

public class NavHostBinding extends ActivityResolutionBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    @Nullable
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts at -1, is set to 1 by invalidateAll and is set back to 0 by executeBindings.
     */
    private long dirtyFlags;
    @NonNull
    private final FrameLayout rootLayout;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewsWithIds = sparseIntArray;
        // Sends the nav host view to slot 1 of the two-entry array that mapBindings returns; slot
        // 0 is the root frame layout.
        sparseIntArray.put(R.id.nav_host, 1);
    }

    public NavHostBinding(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 2, includedLayouts, viewsWithIds));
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
        // Reports every variable as handled, although none is stored.
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    private NavHostBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        super(dataBindingComponent, view, 0, (FragmentContainerView) objArr[1]);
        this.dirtyFlags = -1L;
        FrameLayout frameLayout = (FrameLayout) objArr[0];
        this.rootLayout = frameLayout;
        // Clears the mapping tag on the root layout before the root tag is set.
        frameLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }
}
