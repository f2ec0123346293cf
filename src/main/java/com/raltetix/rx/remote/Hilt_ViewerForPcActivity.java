package com.raltetix.rx.remote;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.core.ComponentManager;
import app.core.GeneratedComponentHolder;
import app.core.OnContextAvailableListener;
import app.core.UncheckedCasts;
import app.core.ViewModelFactories;
import app.core.ViewerForPcActivityInjector;

import raltetix.androidViewer.RVCommonStorageActivity;

public abstract class Hilt_ViewerForPcActivity extends RVCommonStorageActivity implements GeneratedComponentHolder {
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
         synchronized(componentLock) {
            // Checked again under the lock so that two threads racing past the first check create
            // only one manager.
            if (cachedComponentManager == null) {
               cachedComponentManager = createComponentManager();
            }
         }
      }

      return cachedComponentManager;
   }

   protected ComponentManager createComponentManager() {
      return new ComponentManager(this);
   }

   Hilt_ViewerForPcActivity() {
      _initHiltInternal();
   }

   private void _initHiltInternal() {
      // Injection runs from the context-available callback, not the constructor, because the
      // activity has no context while it is being constructed.
      addOnContextAvailableListener(new OnContextAvailableListener() {
         @Override
         public void onContextAvailable(Context context) {
            Hilt_ViewerForPcActivity.this.inject();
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
      // lock, so it relies on calls from the same thread.
      if(!injected) {
         injected = true;
         ((ViewerForPcActivityInjector) generatedComponent()).inject((ViewerForPcActivity) UncheckedCasts.uncheckedCast(this));
      }
   }
}
