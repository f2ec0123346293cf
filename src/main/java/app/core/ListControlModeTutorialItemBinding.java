/*
 * Data-binding base for the list_control_mode_tutorial_item layout. It holds references to the
 * layout's image view and three text views plus a TutorialItem view model, and it supplies static
 * bind and inflate factories. Each convenience overload passes DataBindingUtil's default component
 * down to the overload that calls ViewDataBinding with this layout's resource id and casts the
 * result. Setting the view model is left to a concrete subclass.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textview.MaterialTextView;

import raltetix.AndroidViewer.R;
import androidx.databinding.Bindable;
import androidx.annotation.NonNull;

public abstract class ListControlModeTutorialItemBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView ivClick;
    /**
     * The content and hint views are annotated nullable, unlike the click image and title, so code
     * using them checks for null first.
     */
    @Nullable
    public final MaterialTextView tvContent;
    @Nullable
    public final MaterialTextView tvHint;
    @NonNull
    public final MaterialTextView tvTitle;
    @Bindable
    protected TutorialItem mViewModel;

    /**
     * The view parameters come in the order image, title, content, hint, which differs from the
     * field order; subclasses must pass their views in this parameter order.
     */
    protected ListControlModeTutorialItemBinding(Object bindingComponent, View root, int localFieldCount, AppCompatImageView ivClick, MaterialTextView tvTitle, MaterialTextView tvContent, MaterialTextView tvHint) {
        super(bindingComponent, root, localFieldCount);
        this.ivClick = ivClick;
        this.tvTitle = tvTitle;
        this.tvContent = tvContent;
        this.tvHint = tvHint;
    }

    public static ListControlModeTutorialItemBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ListControlModeTutorialItemBinding bind(@NonNull View view, @Nullable Object component) {
        return (ListControlModeTutorialItemBinding) ViewDataBinding.bind(component, view, R.layout.list_control_mode_tutorial_item);
    }

    @NonNull
    public static ListControlModeTutorialItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ListControlModeTutorialItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return inflate(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ListControlModeTutorialItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        // Inflates the layout under the given parent, attaches it only when attachToParent is
        // true, and casts the returned binding.
        return (ListControlModeTutorialItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_control_mode_tutorial_item, parent, attachToParent, component);
    }

    @Deprecated
    @NonNull
    public static ListControlModeTutorialItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and false, so the inflated root is created detached from any view
        // group.
        return (ListControlModeTutorialItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.list_control_mode_tutorial_item, null, false, component);
    }

    @Nullable
    public TutorialItem getViewModel() {
        return mViewModel;
    }

    public abstract void setViewModel(@Nullable TutorialItem viewModel);
}
