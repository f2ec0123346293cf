/*
 * Data binding for an SSO login screen that holds one FragmentContainerView and accepts a view
 * model but binds nothing from it. The dirty flags only track whether a pass is pending:
 * invalidateAll sets them and requests a rebind, and executeBindings clears them. No LiveData is
 * observed.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import raltetix.androidViewer.sso.SsoLoginViewModel;
import androidx.databinding.DataBindingComponent;

public class SsoLoginBinding4 extends SsoLoginActivityBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    private long dirtyFlags;

    public SsoLoginBinding4(@Nullable DataBindingComponent component, @NonNull View view) {
        // 1 binding slot; with no includes or id map, slot 0 is the fragment container.
        this(component, view, ViewDataBinding.mapBindings(component, view, 1, sIncludes, sViewsWithIds));
    }

    private SsoLoginBinding4(DataBindingComponent component, View root, Object[] bindings) {
        // 0 observed fields, which is why onFieldChange always returns false.
        super(component, root, 0, (FragmentContainerView) bindings[0]);
        dirtyFlags = -1;
        fragmentContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 19 is the view-model variable id; any other id reports that the variable was not set.
        if (19 == variableId) {
            setViewModel((SsoLoginViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(@Nullable SsoLoginViewModel viewModel) {
        // Stores the model without marking anything dirty or requesting a rebind, since no view
        // reads from it.
        this.viewModel = viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

}
