/*
 * Binds a layout with a ConstraintLayout root and four id-mapped views, passing those views to
 * SsoLoginBinding2 once at construction. It declares no variables, so the dirty flag only tracks
 * whether a rebind was requested. invalidateAll sets the flag, executeBindings clears it and
 * hasPendingBindings reports it, each under the instance lock.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import raltetix.AndroidViewer.R;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;

/**
 * Binding for a layout with a title bar, a web view, a progress indicator and a cover view.
 */
public class WebContentBinding extends SsoLoginBinding2 {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes =
            null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Values are slot numbers in the bindings array. For example, web_content maps to slot 2,
        // which the private constructor casts to WebView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.title_layout, 1);
        sViewsWithIds.put(R.id.web_content, 2);
        sViewsWithIds.put(R.id.web_progress, 3);
        sViewsWithIds.put(R.id.web_cover, 4);
    }

    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    // dirty flag
    private long mDirtyFlags = -1L;

    public WebContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at 0 plus the four mapped views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private WebContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.RelativeLayout) bindings[1]
                , (android.webkit.WebView) bindings[2]
                , (android.view.View) bindings[4]
                , (com.google.android.material.progressindicator.CircularProgressIndicator) bindings[3]
        );
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        setRootTag(root);
        // Marks the binding dirty right after construction, so hasPendingBindings is true until
        // executeBindings runs.
        invalidateAll();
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id without storing the value.
        boolean variableSet = true;
        return variableSet;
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
}
