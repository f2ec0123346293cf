/*
 * Concrete data binding for the mouse-mode tutorial layout, which has no bound expressions. A
 * static table maps twelve view ids to slots in the array that ViewDataBinding.mapBindings fills
 * from the root view. The private constructor casts those slots into the superclass fields and
 * claims the root. A dirty-flag field marks a pending rebind: invalidateAll sets it and requests a
 * rebind, and executeBindings just clears it.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import raltetix.AndroidViewer.R;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;

public class MouseModeTutorialBinding2 extends MouseModeTutorialBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    @NonNull
    private final ConstraintLayout mRootLayout;

    static {
        sIncludes = null;
        // Maps each view id to its slot in the bindings array; slot 0 holds the root layout, which
        // is why 13 slots are requested below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_mouseModeTutorial_Title, 1);
        sViewsWithIds.put(R.id.tv_mouseModeTutorial_click, 2);
        sViewsWithIds.put(R.id.iv_mouseModeTutorial_click, 3);
        sViewsWithIds.put(R.id.tv_mouseModeTutorial_clickContents, 4);
        sViewsWithIds.put(R.id.v_touchModeTutorial_line, 5);
        sViewsWithIds.put(R.id.tv_mouseModeTutorial_rightClick, 6);
        sViewsWithIds.put(R.id.iv_mouseModeTutorial_rightClick, 7);
        sViewsWithIds.put(R.id.tv_mouseModeTutorial_rightClickContents, 8);
        sViewsWithIds.put(R.id.v_touchModeTutorial_line2, 9);
        sViewsWithIds.put(R.id.tv_mouseModeTutorial_drag, 10);
        sViewsWithIds.put(R.id.iv_mouseModeTutorial_drag, 11);
        sViewsWithIds.put(R.id.tv_mouseModeTutorial_dragContents, 12);
    }

    public MouseModeTutorialBinding2(@Nullable DataBindingComponent dataBindingComponent, @NonNull View view) {
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent,
                view, 13, sIncludes, sViewsWithIds));
    }

    private MouseModeTutorialBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the superclass parameter order; for example, slot 3 holds
        // iv_mouseModeTutorial_click and feeds the first image parameter, so changing the table or
        // the parameters shifts every view.
        super(bindingComponent, root, 0, null, (AppCompatImageView) bindings[3],
                (AppCompatImageView) bindings[11],
                (AppCompatImageView) bindings[7],
                (MaterialTextView) bindings[2],
                (MaterialTextView) bindings[4],
                (MaterialTextView) bindings[10],
                (MaterialTextView) bindings[12],
                (MaterialTextView) bindings[6],
                (MaterialTextView) bindings[8],
                (MaterialTextView) bindings[1],
                (View) bindings[5],
                (View) bindings[9]);
        // Setting -1 sets every bit, so the binding already counts as pending before the first
        // executeBindings.
        this.mDirtyFlags = -1L;
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0L) return true;
            else return false;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object obj) {
        boolean ok;
        ok = true;
        return ok;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing needs evaluating, so executing only clears the flag and hasPendingBindings
            // then returns false.
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        // requestRebind schedules executeBindings instead of running it in this call.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never triggers a rebind.
        return false;
    }

}
