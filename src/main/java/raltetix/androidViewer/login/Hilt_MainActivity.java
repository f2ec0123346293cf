/*
 * Provides dependency injection for the login MainActivity. The constructor registers a
 * context-available listener whose callback runs inject() once. inject() gets the activity
 * component lazily through componentManager() and asks it to inject the concrete MainActivity. The
 * default ViewModel factory is also routed through Hilt's activity factory, so ViewModels
 * requested from this activity go through the same injection setup.
 */
package raltetix.androidViewer.login;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.core.MainActivityComponent;
import app.core.UncheckedCasts;

import raltetix.androidViewer.RVCommonActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class Hilt_MainActivity extends RVCommonActivity implements GeneratedComponentManagerHolder
{
  private final Object componentLock = new Object();
  
  private volatile ActivityComponentManager componentManagerInstance;
  
  /**
   * Guards inject() so that a second context-available callback, or an override calling it again,
   * does not inject the activity twice.
   */
  private boolean injectionDone = false;
  
  @Override
  public final ActivityComponentManager componentManager()
  {
    // Double-checked locking: the volatile field makes a published instance visible to other
    // threads, and the lock ensures only one ActivityComponentManager is ever created.
    if (this.componentManagerInstance == null)
      synchronized (this.componentLock)
      {
        if (this.componentManagerInstance == null)
          this.componentManagerInstance = createComponentManager(); 
      }  
    return this.componentManagerInstance;
  }
  
  /**
   * Subclasses can override this to supply a different manager; componentManager() calls it at
   * most once, under the lock.
   */
  protected ActivityComponentManager createComponentManager()
  {
    return new ActivityComponentManager(this);
  }
  
  Hilt_MainActivity()
  {
    // Injection is deferred to the moment the activity's context becomes available, instead of
    // running inside the constructor itself.
    _initHiltInternal();
  }
  
  private void _initHiltInternal()
  {
    addOnContextAvailableListener(new OnContextAvailableListener()
        {
          @Override
          public void onContextAvailable(Context context)
          {
            Hilt_MainActivity.this.inject();
          }
        });
  }
  
  @Override
  public final Object generatedComponent()
  {
    // Casts are left to callers; inject() treats this result as a MainActivityComponent.
    return componentManager().generatedComponent();
  }
  
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory()
  {
    return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
  }
  
  protected void inject()
  {
    if (!this.injectionDone)
    {
      // The flag is set before the injection call, so a repeated call made while injecting returns
      // immediately instead of injecting again.
      this.injectionDone = true;
      ((MainActivityComponent)generatedComponent()).injectMainActivity((MainActivity)UncheckedCasts.uncheckedCast(this));
    } 
  }
}
