package app.core;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import raltetix.androidViewer.agent.SelectApproverActivity;

/**
 * Binding for R.layout.approval_search_item: the approver's name, department and e-mail, and the
 * icon shown while the row is selected.
 */
public class ApprovalSearchItemBinding2 extends ApprovalSearchItemBinding {
    private long mDirtyFlags = -1;

    public ApprovalSearchItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, null));
    }

    private ApprovalSearchItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (RelativeLayout) bindings[0], (ImageView) bindings[1],
                (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        this.rootLayout.setTag(null);
        this.searchIcon.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    public void setSelected(Boolean selected) {
        this.selected = selected;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    public void setApprover(SelectApproverActivity.Approver approver) {
        this.approver = approver;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        Boolean selected = this.selected;
        SelectApproverActivity.Approver approver = this.approver;
        if ((dirtyFlags & 0x5L) != 0) {
            this.searchIcon.setVisibility(safeUnbox(selected) ? View.VISIBLE : View.GONE);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, approver != null ? approver.getName() : null);
            TextViewBindingAdapter.setText(this.subtitleText, approver != null ? approver.getDepartment() : null);
            TextViewBindingAdapter.setText(this.detailText, approver != null ? approver.getEmail() : null);
        }
    }
}
