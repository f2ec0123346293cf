/*
 * Base class that lets ConnectionActivity receive field injection from a Hilt activity component.
 * The component manager is built lazily, once per instance. Its generated component is cast to
 * ConnectionActivityInjector, which fills the subclass's fields. Injection is triggered by a
 * context-available listener registered in the constructor. The default ViewModel factory is
 * wrapped so ViewModels can come from the same component.
 */
package com.raltetix.rx.remote;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.core.ConnectionActivityInjector;
import app.core.UncheckedCasts;

import raltetix.androidViewer.RVCommonActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class Hilt_ConnectionActivity extends RVCommonActivity implements GeneratedComponentManagerHolder {
   private volatile ActivityComponentManager cachedComponentManager;
   private final Object componentLock = new Object();
   private boolean injected = false;

   @Override
   public final ActivityComponentManager componentManager() {
      // Double-checked locking: once the field is set, the volatile read skips the lock. The
      // second check inside the lock stops two threads from each creating a manager.
      if (cachedComponentManager == null) {
         synchronized (componentLock) {
            if(cachedComponentManager == null) {
               cachedComponentManager = createComponentManager();
            }
         }
      }

      return cachedComponentManager;
   }

   protected ActivityComponentManager createComponentManager() {
      return new ActivityComponentManager(this);
   }

   Hilt_ConnectionActivity() {
      _initHiltInternal();
   }

   private void _initHiltInternal() {
      addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_ConnectionActivity.this.inject();
         }
      });
   }

   @Override
   public final Object generatedComponent() {
      return componentManager().generatedComponent();
   }

   @Override
   public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
      return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void inject() {
      // The flag makes repeated calls, from the listener or a subclass, inject only once.
      if(!injected) {
         injected = true;
         ((ConnectionActivityInjector) generatedComponent()).injectConnectionActivity((ConnectionActivity) UncheckedCasts.uncheckedCast(this));
      }
   }
}
