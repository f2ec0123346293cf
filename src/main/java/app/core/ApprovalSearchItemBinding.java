/*
 * Abstract data binding for the approval_search_item layout. It holds the layout's root
 * RelativeLayout, an icon and three text views, plus two bindable variables: an approver and a
 * selected flag, whose setters a subclass supplies. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with that layout id, and bind wraps a view that already exists.
 * The overloads without a component use DataBindingUtil's default component.
 */
package app.core;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import raltetix.AndroidViewer.R;
import raltetix.androidViewer.agent.SelectApproverActivity;
import androidx.annotation.NonNull;
import androidx.databinding.Bindable;

public abstract class ApprovalSearchItemBinding extends ViewDataBinding {

  // views
  @NonNull
  public final RelativeLayout rootLayout;
  @NonNull
  public final ImageView searchIcon;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final TextView detailText;
  // variables
  @Bindable
  protected SelectApproverActivity.Approver approver;
  @Bindable
  protected Boolean selected;

  /**
   * The views arrive already resolved from the layout, so the constructor only stores them; the
   * count of observed local fields goes to the base class.
   */
  protected ApprovalSearchItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout rootLayout, ImageView searchIcon, TextView titleText, TextView subtitleText,
      TextView detailText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.searchIcon = searchIcon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.detailText = detailText;
  }

  public abstract void setSelected(@Nullable Boolean selected);

  @Nullable
  public Boolean getSelected() {
    // Returns whatever a setter stored, and null unless one has assigned the field, as it has no
    // initial value.
    return selected;
  }

  public abstract void setApprover(@Nullable SelectApproverActivity.Approver approver);

  @Nullable
  public SelectApproverActivity.Approver getApprover() {
    return approver;
  }

  @NonNull
  public static ApprovalSearchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ApprovalSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller gets a detached root view to
    // add where it needs.
    return (ApprovalSearchItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.approval_search_item, null, false, component);
  }

  @NonNull
  public static ApprovalSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static ApprovalSearchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return (ApprovalSearchItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.approval_search_item, root, attachToRoot, component);
  }

  public static ApprovalSearchItemBinding bind(@NonNull View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ApprovalSearchItemBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for a view already inflated from this layout, then casts it to this
    // type.
    return (ApprovalSearchItemBinding)ViewDataBinding.bind(component, view, R.layout.approval_search_item);
  }
}
