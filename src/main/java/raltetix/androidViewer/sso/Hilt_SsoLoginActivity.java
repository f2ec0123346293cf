package raltetix.androidViewer.sso;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import app.core.ComponentManager;
import app.core.ComponentManagerOwner;
import app.core.ContextAvailableListener;
import app.core.UncheckedCasts;
import app.core.ViewModelFactories;

import raltetix.androidViewer.RVCommonActivity;

/**
 * Base for SsoLoginActivity. It creates the injection component on first use and injects the
 * activity's members once a Context is available.
 */
public abstract class Hilt_SsoLoginActivity extends RVCommonActivity implements ComponentManagerOwner {
    private volatile ComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_SsoLoginActivity() {
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Injection is deferred from the constructor to the callback that fires once the activity
        // has a Context.
        addOnContextAvailableListener(new ContextAvailableListener() { // from class: raltetix.androidViewer.sso.Hilt_SsoLoginActivity.1
            @Override // app.core.ContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_SsoLoginActivity.this.inject();
            }
        });
    }

    @Override // app.core.ComponentManagerOwner
    public final ComponentManager componentManager() {
        // Double-checked locking on the volatile field gives exactly one ComponentManager per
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

    protected ComponentManager createComponentManager() {
        return new ComponentManager(this);
    }

    @Override // app.core.ComponentManagerOwner
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity, androidx.lifecycle.HasDefaultViewModelProviderFactory
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.wrapActivity(this, super.getDefaultViewModelProviderFactory());
    }

    /**
     * A repeated call is a no-op. The flag is set first, so a failed injection is not attempted
     * again.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((SsoLoginActivity_GeneratedInjector) generatedComponent()).injectSsoLoginActivity((SsoLoginActivity) UncheckedCasts.uncheckedCast(this));
        }
    }
}
