/*
 * Connects QuickMenuEditActivity to dependency injection. The constructor registers a
 * context-available listener that calls inject, which casts the component to
 * QuickMenuEditComponent and injects the activity, guarded by the injected flag so it happens
 * once. The component manager is built on first request behind double-checked locking, and every
 * later call returns that same instance. The default view model factory is wrapped, so view models
 * are created through the same activity component.
 */
package raltetix.androidViewer.remoteview;

import android.content.Context;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import app.core.QuickMenuEditComponent;
import app.core.UncheckedCasts;

import raltetix.androidViewer.base.BaseActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class Hilt_QuickMenuEditActivity<B extends ViewDataBinding> extends BaseActivity<B>
    implements GeneratedComponentManagerHolder {
  private final Object componentLock = new Object();

  /**
   * Volatile, so a thread that reads it as non-null without taking the lock also sees a fully
   * built manager.
   */
  private volatile ActivityComponentManager componentManagerInstance;

  private boolean injected = false;

  @Override
  public final ActivityComponentManager componentManager() {
    if (componentManagerInstance == null) {
      synchronized (componentLock) {
        if (componentManagerInstance == null) {
          componentManagerInstance = createComponentManager();
        }
      }
    }
    return componentManagerInstance;
  }

  /**
   * Creates a new component manager. This method can be overridden in order to provide a custom
   * {@link ActivityComponentManager}.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  Hilt_QuickMenuEditActivity() {
    super();
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    this.addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  public final Object generatedComponent() {
    return componentManager().generatedComponent();
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return  DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }

  protected void inject() {
    // The flag turns later calls into no-ops, so a repeated context event or a direct call does
    // not inject a second time.
    if (!injected) {
      injected = true;
      ((QuickMenuEditComponent) generatedComponent()).injectQuickMenuEditActivity((QuickMenuEditActivity) UncheckedCasts.uncheckedCast(this));
    }
  }
}
