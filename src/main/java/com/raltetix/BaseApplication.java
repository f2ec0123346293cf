package com.raltetix;

import androidx.multidex.MultiDexApplication;

import app.core.ApplicationModule;
import app.core.ComponentManagerHolder;
import app.core.AppComponentManager;
import app.core.ValueSupplier;
import app.core.UncheckedCasts;
import app.core.MustCallSuper;
import app.core.RemoteViewAppInjector;

abstract class BaseApplication extends MultiDexApplication implements ComponentManagerHolder {

    private boolean injected = false;

    /**
     * Each run of the supplier builds a new component, with this application as the context; how
     * often it runs is up to AppComponentManager.
     */
    private final AppComponentManager componentManagerHolder = new AppComponentManager(new ValueSupplier() {
        @Override
        public Object get() {
            return DaggerAppComponent.builder()
                    .setApplicationContextModule(new ApplicationModule(BaseApplication.this))
                    .build();
        }
    });

    @Override
    public final AppComponentManager componentManager() {
        return componentManagerHolder;
    }

    protected void injectIfNeeded() {
        if (!injected) {
            // The flag is set before injecting. A call that comes back into injectIfNeeded()
            // during injection therefore does not inject twice.
            injected = true;
            ((RemoteViewAppInjector) generatedComponent())
                    .injectRemoteViewApp((RemoteViewApp) UncheckedCasts.uncheckedCast(this));
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @MustCallSuper
    @Override
    public void onCreate() {
        // Injection happens before super.onCreate(), so injected fields are already set while the
        // superclass's onCreate runs.
        injectIfNeeded();
        super.onCreate();
    }

}
