/*
 * Binds a feedback screen layout whose root LinearLayout holds a title RelativeLayout, a
 * ProgressBar and a WebView. The binding has no variables. Its only state is dirtyFlags:
 * construction and invalidateAll set it, executeBindings clears it, and hasPendingBindings reports
 * it.
 */
package app.core;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

import raltetix.AndroidViewer.R;
import androidx.databinding.DataBindingComponent;
import androidx.annotation.NonNull;

public class FeedbackContentBinding extends FeedbackBindingBase {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    @Nullable
    private static final SparseIntArray VIEWS_WITH_IDS = new SparseIntArray();
    private long dirtyFlags = -1;

    static {
        // The values are slots in the bound-views array, and slot 0 holds the root.
        VIEWS_WITH_IDS.put(R.id.title_layout, 1);
        VIEWS_WITH_IDS.put(R.id.web_progress, 2);
        VIEWS_WITH_IDS.put(R.id.feedback_content, 3);
    }

    public FeedbackContentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the number of slots: the root plus the three views mapped above.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private FeedbackContentBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // The casts follow the slot numbers above: 3 is the WebView, 0 the root, 1 the title
        // layout and 2 the progress bar.
        super(dataBindingComponent, view, 0, (WebView) objArr[3], (LinearLayout) objArr[0], (RelativeLayout) objArr[1], (ProgressBar) objArr[2]);
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // dirtyFlags starts at -1 and is set to 1 by invalidateAll, so bindings stay pending
            // until executeBindings resets the flags to 0.
            if (this.dirtyFlags == 0) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean setVariable(int i, @Nullable Object obj) {
        // Reports success for any variable id and ignores the value.
        return true;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Only clears the dirty flags; no view is updated.
            this.dirtyFlags = 0;
        }
    }
}
