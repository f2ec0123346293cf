package com.raltetix.rx.remote;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.core.ComponentManager;
import app.core.ConnectionActivityInjector;
import app.core.GeneratedComponentHolder;
import app.core.OnContextAvailableListener;
import app.core.UncheckedCasts;
import app.core.ViewModelFactories;

import raltetix.androidViewer.RVCommonActivity;

public abstract class Hilt_ConnectionActivity extends RVCommonActivity implements GeneratedComponentHolder {
   /**
    * Volatile so that the unlocked null check in componentManager() sees a fully built manager
    * published by another thread.
    */
   private volatile ComponentManager cachedComponentManager;
   private final Object componentLock = new Object();
   private boolean injected = false;

   @Override
   public final ComponentManager componentManager() {
      if (cachedComponentManager == null) {
         synchronized (componentLock) {
            // Checked again under the lock so that two threads racing past the first check create
            // only one manager.
            if(cachedComponentManager == null) {
               cachedComponentManager = createComponentManager();
            }
         }
      }

      return cachedComponentManager;
   }

   protected ComponentManager createComponentManager() {
      return new ComponentManager(this);
   }

   Hilt_ConnectionActivity() {
      _initHiltInternal();
   }

   private void _initHiltInternal() {
      // Injection runs from the context-available callback, not the constructor, because the
      // activity has no context while it is being constructed.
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
      return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
   }

   protected void inject() {
      // The flag is set first, so a repeated callback or a second call does nothing. It has no
      // lock, so it relies on calls from one thread.
      if(!injected) {
         injected = true;
         ((ConnectionActivityInjector) generatedComponent()).inject((ConnectionActivity) UncheckedCasts.uncheckedCast(this));
      }
   }
}
