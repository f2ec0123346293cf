/*
 * Concrete binding for a layout with a ConstraintLayout root and four identified children. Its
 * constructor maps the root into five binding slots, where the static table puts the title layout,
 * web view, progress indicator and cover in slots 1 to 4 and slot 0 is the root. The children are
 * handed to the superclass constructor. The binding has no variables or observed fields, so
 * setVariable accepts anything and executeBindings only clears the dirty flags.
 */
package app.core;

import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.progressindicator.CircularProgressIndicator;

import raltetix.AndroidViewer.R;
import androidx.databinding.DataBindingComponent;

public class TransferHistoryBinding extends Saml2FragmentBinding {
    
    @MayBeNull
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    
    @MayBeNull
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.web_content, 2);
        sViewsWithIds.put(R.id.web_progress, 3);
        sViewsWithIds.put(R.id.web_cover, 4);
    }
    // views
    @Nullable
    private final ConstraintLayout rootLayout2;
    
    /**
     * Starts at -1 so hasPendingBindings reports true before the first pass. invalidateAll sets it
     * to 1 and executeBindings sets it to 0.
     */
    private long mDirtyFlags = -1L;
    
    public TransferHistoryBinding(@MayBeNull DataBindingComponent bindingComponent, @Nullable View root) {
        // 5 is the slot count: the root plus the four ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, @MayBeNull Object value) {
        // Returns true for every id and ignores the value.
        return true;
    }
    
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
    
    private TransferHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
        , (RelativeLayout) bindings[1]
        , (WebView) bindings[2]
        , (View) bindings[4]
        , (CircularProgressIndicator) bindings[3]
        );
        this.rootLayout2 = (ConstraintLayout) bindings[0];
        // Clears the root's own tag. setRootTag then attaches this binding to the root view.
        this.rootLayout2.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind so that executeBindings runs once.
        invalidateAll();
    }

}
