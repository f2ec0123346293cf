/*
 * Data binding for a no-agent layout made of a LinearLayout root, the showTutorialText view and an
 * install-guide view found by id. The layout has no includes and no observed fields. The
 * constructor maps three slots, clears the root's and showTutorialText's layout tags and
 * invalidates. After that, executeBindings writes the tutorial string into showTutorialText
 * whenever bit 0x1 was dirty.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import raltetix.AndroidViewer.R;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.annotation.NonNull;

public class MobileToolsBinding extends NoAgentBinding {

    @MaybeNull
    private static final ViewDataBinding.IncludedLayouts sHeaderIncludes = null;

    @MaybeNull
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the install guide is looked up by id; the root and showTutorialText take slots 0
        // and 1.
        sViewsWithIds.put(R.id.no_agent_install_guide, 2);
    }

    /**
     * Starts with all bits set, so the first check reports pending work before invalidateAll narrows the flags
     * to 1.
     */
    private long mDirtyFlags = -1;

    public MobileToolsBinding(@MaybeNull final DataBindingComponent bindingComponent, @NonNull final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sHeaderIncludes, sViewsWithIds));
    }

    private MobileToolsBinding(final DataBindingComponent bindingComponent, final View root, final Object[] list2) {
        // The 0 declares no locally observed fields, matching onFieldChange returning false; the
        // null fills a view argument that has no slot.
        super(bindingComponent, root, 0, (TextView)list2[2], (LinearLayout)list2[0], null, (TextView)list2[1]);
        this.contentLayout.setTag((Object)null);
        this.showTutorialText.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(final int n, @MaybeNull final Object o) {
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags;
        // The flags are read and cleared under the lock, so a concurrent invalidateAll sets them again instead
        // of being lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Example: after invalidateAll the flags are 1, so the text is set, while a pass with
        // flags 0 leaves the text untouched.
        if ((mDirtyFlags & 0x1L) != 0x0L) {
            TextViewBindingAdapter.setText(this.showTutorialText, this.showTutorialText.getResources().getString(R.string.no_agent_show_tutorial));
        }
    }

}
