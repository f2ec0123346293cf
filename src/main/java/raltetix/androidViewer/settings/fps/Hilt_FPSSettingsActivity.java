/*
 * Base activity that fills its dependencies from a Hilt activity component once a Context exists.
 * Both constructors register a context-available listener that calls inject(). inject() fetches
 * the component lazily through componentManager(), casts it to FpsSettingsInjector and injects
 * this object as an FPSSettingsActivity. The injected flag stops the injection from running twice.
 * View models requested through the default factory go through Hilt's activity factory, which
 * wraps the factory from AppCompatActivity.
 */
package raltetix.androidViewer.settings.fps;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.core.FpsSettingsInjector;
import app.core.UncheckedCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class Hilt_FPSSettingsActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_FPSSettingsActivity() {
        _initHiltInternal();
    }

    /**
     * AppCompatActivity uses the int as the content layout resource id. Injection is still set up
     * the same way as in the no-argument constructor.
     */
    Hilt_FPSSettingsActivity(int i) {
        super(i);
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Injection waits for the context callback because the component manager needs the
        // activity to be attached to a Context.
        addOnContextAvailableListener(new OnContextAvailableListener() { // from class: raltetix.androidViewer.settings.fps.Hilt_FPSSettingsActivity.1
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_FPSSettingsActivity.this.inject();
            }
        });
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final ActivityComponentManager componentManager() {
        // Double-checked locking. The volatile field lets later calls skip the lock, and the
        // second check under the lock ensures only one ActivityComponentManager is ever created per
        // activity.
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
     * componentManager() calls this at most once per activity, so a subclass can override it to
     * supply a different manager.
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
        // The superclass factory is passed in as the fallback for view models that Hilt does not
        // bind.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag is set before the injector runs, so a second callback does nothing. If the
        // injector throws, there is no retry.
        if (!this.injected) {
            this.injected = true;
            ((FpsSettingsInjector) generatedComponent()).injectFPSSettingsActivity((FPSSettingsActivity) UncheckedCasts.uncheckedCast(this));
        }
    }
}
