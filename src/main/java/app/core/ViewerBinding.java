/*
 * Concrete binding for a viewer layout whose root includes a no_agent layout and seven views found
 * by id, mapped into nine binding slots. The public constructor maps the view tree. The private
 * one hands the slots to the base class, registers the included NoAgentBinding and marks
 * everything dirty. Its only own state is one dirty-flag word, which invalidateAll sets and
 * executeBindings clears. invalidateAll, hasPendingBindings, executeBindings and setLifecycleOwner
 * each also reach the included binding.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.databinding.ViewDataBinding;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer5x.agentList.AgentListPane;
import androidx.lifecycle.LifecycleOwner;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;

public class ViewerBinding extends BaseViewBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, whose include of no_agent fills slot 1; the id map below fills slots
        // 2 to 8, which makes nine in all.
        sIncludes = new ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[] {"no_agent"}, new int[] {1}, new int[] {R.layout.no_agent});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.agentTitlebar, 2);
        sViewsWithIds.put(R.id.searchagentlayout, 3);
        sViewsWithIds.put(R.id.cancelbtn, 4);
        sViewsWithIds.put(R.id.searcheditlayout, 5);
        sViewsWithIds.put(R.id.searchedit, 6);
        sViewsWithIds.put(R.id.agentlistscroll, 7);
        sViewsWithIds.put(R.id.agentlistpane, 8);
    }
    // views
    @Nullable
    private final NoAgentBinding noAgent;

    public ViewerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwnerRef) {
        super.setLifecycleOwner(lifecycleOwnerRef);
        this.noAgent.setLifecycleOwner(lifecycleOwnerRef);
    }
    private ViewerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the slot numbers of the id map, so slot 2 is agentTitlebar and slot 8
        // is agentlistpane; the zero means no observed fields.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[2]
            , (RelativeLayout) bindings[0]
            , (AgentListPane) bindings[8]
            , (ScrollView) bindings[7]
            , (ImageButton) bindings[4]
            , (RelativeLayout) bindings[3]
            , (EditText) bindings[6]
            , (RelativeLayout) bindings[5]
            );
        this.rootLayout.setTag(null);
        // noAgent must be assigned before invalidateAll runs, because invalidateAll calls
        // noAgent.invalidateAll.
        this.noAgent = (NoAgentBinding) bindings[1];
        setContainedBinding(this.noAgent);
        setRootTag(root);
        invalidateAll();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Checks its own flags under the lock, then checks the included binding outside it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (noAgent.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        noAgent.invalidateAll();
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        return variableSet;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        executeBindingsOn(this.noAgent);
    }
}
