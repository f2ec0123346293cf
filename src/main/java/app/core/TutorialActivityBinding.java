/*
 * Data binding for the activity_tutorial layout that exposes its FragmentContainerView. Every
 * inflate and bind overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.activity_tutorial and casts the result. The overloads without a component argument pass
 * DataBindingUtil's default component.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.FragmentContainerView;

import raltetix.AndroidViewer.R;

public abstract class TutorialActivityBinding extends ViewDataBinding {
  @NonNull
  public final FragmentContainerView fragmentContainer;

  protected TutorialActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FragmentContainerView fragmentContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    // The container view is supplied by the subclass and kept for direct access.
    this.fragmentContainer = fragmentContainer;
  }

  @NonNull
  public static TutorialActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TutorialActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // root and attachToRoot are passed through unchanged, so a null root with attachToRoot false
    // leaves attaching the view to the caller.
    return (TutorialActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_tutorial, root, attachToRoot, component);
  }

  @NonNull
  public static TutorialActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static TutorialActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add the returned root view
    // itself.
    return (TutorialActivityBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_tutorial, null, false, component);
  }

  public static TutorialActivityBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static TutorialActivityBinding bind(@NonNull View view,
      @Nullable Object component) {
    // Binds a view that already exists instead of inflating a new one.
    return (TutorialActivityBinding)ViewDataBinding.bind(component, view, R.layout.activity_tutorial);
  }
}
