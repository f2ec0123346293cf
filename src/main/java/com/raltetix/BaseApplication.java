/*
 * Base Android application that owns the app's Hilt ApplicationComponentManager and injects itself
 * once at startup. The manager's supplier builds the singleton component from DaggerAppComponent,
 * with this instance as the application context. generatedComponent() reads that component through
 * componentManager(), and onCreate() runs injectIfNeeded() before the superclass setup.
 */
package com.raltetix;

import androidx.multidex.MultiDexApplication;

import app.core.UncheckedCasts;
import app.core.RemoteViewAppInjector;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.managers.ApplicationComponentManager;
import dagger.hilt.android.internal.managers.ComponentSupplier;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.annotation.CallSuper;

abstract class BaseApplication extends MultiDexApplication implements GeneratedComponentManagerHolder {

    /**
     * Guards injectIfNeeded() so one instance is injected at most once; it is a plain field with
     * no synchronization.
     */
    private boolean injected = false;

    /**
     * Each run of the supplier builds a new component, with this application as the context; how
     * often it runs is up to ApplicationComponentManager.
     */
    private final ApplicationComponentManager componentManagerHolder = new ApplicationComponentManager(new ComponentSupplier() {
        @Override
        public Object get() {
            return DaggerAppComponent.builder()
                    .setApplicationContextModule(new ApplicationContextModule(BaseApplication.this))
                    .build();
        }
    });

    @Override
    public final ApplicationComponentManager componentManager() {
        return componentManagerHolder;
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // Set before injecting, so an injection that throws is not retried on a later call.
            injected = true;
            ((RemoteViewAppInjector) generatedComponent())
                    .injectRemoteViewApp((RemoteViewApp) UncheckedCasts.uncheckedCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @CallSuper
    @Override
    public void onCreate() {
        injectIfNeeded();
        super.onCreate();
    }

}
