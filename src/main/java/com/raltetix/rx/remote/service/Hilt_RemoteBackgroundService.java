/*
 * Base class that lets RemoteBackgroundService receive field injection from a Hilt service
 * component. The ServiceComponentManager is created lazily, once per instance, under
 * double-checked locking. Its generated component is cast to RemoteBackgroundServiceInjector to
 * inject the subclass. Unlike the activity bases, injection is driven from onCreate rather than a
 * listener.
 */
package com.raltetix.rx.remote.service;

import android.app.Service;

import app.core.RemoteBackgroundServiceInjector;
import app.core.UncheckedCasts;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.annotation.CallSuper;

public abstract class Hilt_RemoteBackgroundService extends Service implements GeneratedComponentManagerHolder {
   private volatile ServiceComponentManager cachedComponentManager;
   private final Object componentLock = new Object();
   private boolean injected = false;

   @Override
   public final ServiceComponentManager componentManager() {
      if (cachedComponentManager == null) {
         synchronized(componentLock) {
            if (cachedComponentManager == null) {
               cachedComponentManager = createComponentManager();
            }
         }
      }

      return cachedComponentManager;
   }

   protected ServiceComponentManager createComponentManager() {
      return new ServiceComponentManager(this);
   }

   protected void inject() {
      if(!injected) {
         injected = true;
         ((RemoteBackgroundServiceInjector) generatedComponent()).inject((RemoteBackgroundService) UncheckedCasts.uncheckedCast(this));
      }
   }

   Hilt_RemoteBackgroundService() {
   }

   @Override
   public final Object generatedComponent() {
      return componentManager().generatedComponent();
   }

   @Override
   @CallSuper
   public void onCreate() {
      // A subclass overriding onCreate must call super, as CallSuper requires, so its fields are
      // injected before its own code uses them.
      inject();
      super.onCreate();
   }
}
