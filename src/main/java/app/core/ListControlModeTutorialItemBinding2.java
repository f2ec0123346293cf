package app.core;

import android.util.SparseIntArray;
import android.view.View;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import com.google.android.material.textview.MaterialTextView;
import raltetix.AndroidViewer.R;

/**
 * Binding for R.layout.list_control_mode_tutorial_item: one page of a control-mode tutorial.
 */
public class ListControlModeTutorialItemBinding2 extends ListControlModeTutorialItemBinding {
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_click, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_content, 3);
        sViewsWithIds.put(R.id.tv_hint, 4);
    }

    private long mDirtyFlags = -1;

    public ListControlModeTutorialItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ListControlModeTutorialItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (AppCompatImageView) bindings[1], (MaterialTextView) bindings[2], (MaterialTextView) bindings[3], (MaterialTextView) bindings[4]);
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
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
        if (19 == variableId) {
            setViewModel((TutorialItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(TutorialItem value) {
        this.mViewModel = value;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
        super.requestRebind();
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
        TutorialItem item = mViewModel;
        if ((dirtyFlags & 0x3L) != 0 && item != null) {
            if (item.getImageRes() != 0) ivClick.setImageResource(item.getImageRes());
            if (item.getTitleRes() != 0) tvTitle.setText(item.getTitleRes());
            if (tvContent != null && item.getDescRes() != 0) tvContent.setText(item.getDescRes());
        }
    }
}
