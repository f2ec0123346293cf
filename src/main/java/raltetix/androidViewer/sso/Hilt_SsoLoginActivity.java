/*
 * Base for the SSO login activity, built on RVCommonActivity, that injects members from a Hilt
 * activity component. The constructor registers a listener that calls inject() when a Context
 * becomes available. inject() gets the component through a lazily created
 * ActivityComponentManager, casts it to SsoLoginActivity_GeneratedInjector and injects this object
 * as an SsoLoginActivity, only once per instance. The default view model factory is wrapped by
 * Hilt's activity factory.
 */
package raltetix.androidViewer.sso;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.core.UncheckedCasts;

import raltetix.androidViewer.RVCommonActivity;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class Hilt_SsoLoginActivity extends RVCommonActivity implements GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_SsoLoginActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // The listener defers injection until the activity has a Context, which the component
        // lookup requires.
        addOnContextAvailableListener(new OnContextAvailableListener() { // from class: raltetix.androidViewer.sso.Hilt_SsoLoginActivity.1
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_SsoLoginActivity.this.inject();
            }
        });
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final ActivityComponentManager componentManager() {
        // Double-checked locking on the volatile field gives exactly one ActivityComponentManager per
        // activity, even if two threads race here.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    /**
     * componentManager() calls this at most once per instance, so any override is used exactly
     * once.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity, androidx.lifecycle.HasDefaultViewModelProviderFactory
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's factory handles bound view models and falls back to the superclass factory for
        // the rest.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // Set before injecting, so later context callbacks skip the injection.
        if (!this.injected) {
            this.injected = true;
            ((SsoLoginActivity_GeneratedInjector) generatedComponent()).injectSsoLoginActivity((SsoLoginActivity) UncheckedCasts.uncheckedCast(this));
        }
    }
}
