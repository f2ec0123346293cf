/*
 * Data binding for a layout whose ConstraintLayout root holds an included mobile_tools_view
 * binding and four views found by id. The public constructor maps the root views into six slots,
 * and the private one hands those slots to the base class, registers the included binding and
 * invalidates everything. The dirty flags are guarded by this object's monitor. executeBindings
 * clears them and then runs the included binding, which hasPendingBindings also checks and which
 * receives the same lifecycle owner.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.raltetix.rx.remote.view.keyboard.InputView;

import raltetix.AndroidViewer.R;
import androidx.lifecycle.LifecycleOwner;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;

public class KeyboardToolsBinding extends KeyboardToolsBindingBase {

    @MaybeNull
    private static final ViewDataBinding.IncludedLayouts sIncludes;

    @NonNull
    private final ConstraintLayout rootLayout;

    static {
        // There are six slots: 0 is the root, 1 the include, and 2 to 5 the views looked up by id
        // below; the include is declared inside slot 0.
        sIncludes = new ViewDataBinding.IncludedLayouts(6);
        KeyboardToolsBinding.sIncludes.setIncludes(0, new String[] { "mobile_tools_view" }, new int[] { 1 }, new int[] { R.layout.mobile_tools_view });
        sViewsWithIds = new SparseIntArray();
        KeyboardToolsBinding.sViewsWithIds.put(R.id.canvas_layout, 2);
        KeyboardToolsBinding.sViewsWithIds.put(R.id.keyboard_assistant, 3);
        KeyboardToolsBinding.sViewsWithIds.put(R.id.bg_transparency, 4);
        KeyboardToolsBinding.sViewsWithIds.put(R.id.txt_packet_size, 5);
    }

    @MaybeNull
    private static final SparseIntArray sViewsWithIds;

    private long mDirtyFlags = -1;

    public KeyboardToolsBinding(@MaybeNull final DataBindingComponent bindingComponent, @NonNull final View[] array) {
        // mapBindings fills an Object array indexed by those slot numbers, which the private
        // constructor then casts by position.
        this(bindingComponent, array, ViewDataBinding.mapBindings(bindingComponent, array, 6, KeyboardToolsBinding.sIncludes, KeyboardToolsBinding.sViewsWithIds));
    }

    private boolean onChangeKeyboard(final MobileToolsViewBinding mobileToolsViewBinding, final int n) {
        if (n == 0) {
            synchronized (this) {
                // Only field id 0 sets bit 0x1 and reports a change; every other id reports none.
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@MaybeNull final LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.mobileToolsView.setLifecycleOwner(lifecycleOwner);
    }


    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }
        if (this.mobileToolsView.hasPendingBindings()) {
            return true;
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
            this.mDirtyFlags = 2L;
        }
        this.mobileToolsView.invalidateAll();
        this.requestRebind();
    }

    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        return n == 0 && this.onChangeKeyboard((MobileToolsViewBinding)o, n2);
    }


    private KeyboardToolsBinding(final DataBindingComponent bindingComponent, final View[] root, final Object[] list2) {
        // The 1 is the number of locally observed fields; that field is the slot-1 binding, which
        // onFieldChange matches as index 0.
        super(bindingComponent, root[0], 1, (View)list2[4], (FrameLayout)list2[2], (InputView)list2[3], (MobileToolsViewBinding)list2[1], (TextView)list2[5]);
        this.rootLayout = (ConstraintLayout)list2[0];
        // Clears the root's layout tag after mapBindings has already read it.
        this.rootLayout.setTag((Object)null);
        this.setContainedBinding(this.mobileToolsView);
        this.setRootTag(root);
        // Runs last so that the included binding is already registered when invalidateAll forwards
        // to it and requests a rebind.
        this.invalidateAll();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
        ViewDataBinding.executeBindingsOn(this.mobileToolsView);
    }
}
