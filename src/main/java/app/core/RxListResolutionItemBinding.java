package app.core;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.raltetix.rx.remote.view.resolution.ResolutionSettingViewModel;

/**
 * Binding for R.layout.rx_list_resolution_item, one row of the RX resolution list: the label shows
 * the resolution's title and the icon shows only while the row is selected.
 */
public class RxListResolutionItemBinding extends ViewDataBinding {
    public final AppCompatImageView icon;
    public final TextView label;
    protected ResolutionData mResolution;
    protected ResolutionSettingViewModel mViewModel;
    private long mDirtyFlags = -1;

    public RxListResolutionItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private RxListResolutionItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        icon = (AppCompatImageView) bindings[1];
        label = (TextView) bindings[2];
        ((View) bindings[0]).setTag(null);
        icon.setTag(null);
        label.setTag(null);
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
        // 16 is "resolution" and 19 "viewModel" in the mapper's key table.
        if (16 == variableId) {
            setResolution((ResolutionData) variable);
        } else if (19 == variableId) {
            setViewModel((ResolutionSettingViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    public void setResolution(ResolutionData resolution) {
        mResolution = resolution;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(16);
        super.requestRebind();
    }

    public ResolutionData getResolution() {
        return mResolution;
    }

    public void setViewModel(ResolutionSettingViewModel viewModel) {
        mViewModel = viewModel;
    }

    public ResolutionSettingViewModel getViewModel() {
        return mViewModel;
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
        ResolutionData resolution = mResolution;
        if ((dirtyFlags & 0x5L) != 0) {
            label.setText(resolution != null ? resolution.getTitle() : null);
            icon.setVisibility(resolution != null && resolution.getSelected() ? View.VISIBLE : View.INVISIBLE);
        }
    }
}
