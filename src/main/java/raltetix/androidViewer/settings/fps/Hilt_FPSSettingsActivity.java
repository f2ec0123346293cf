package raltetix.androidViewer.settings.fps;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.core.ComponentManager;
import app.core.ComponentManagerOwner;
import app.core.ContextAvailableListener;
import app.core.FpsSettingsInjector;
import app.core.UncheckedCasts;
import app.core.ViewModelFactories;

/**
 * Base for FPSSettingsActivity. It holds the activity's injection component and injects the
 * activity's members once a Context exists.
 */
public abstract class Hilt_FPSSettingsActivity extends AppCompatActivity implements ComponentManagerOwner {
    private volatile ComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_FPSSettingsActivity() {
        _initHiltInternal();
    }

    Hilt_FPSSettingsActivity(int i) {
        super(i);
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        // Injection runs from the context-available callback, not in the constructor, so it waits
        // until the activity has a Context.
        addOnContextAvailableListener(new ContextAvailableListener() { // from class: raltetix.androidViewer.settings.fps.Hilt_FPSSettingsActivity.1
            @Override // app.core.ContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_FPSSettingsActivity.this.inject();
            }
        });
    }

    @Override // app.core.ComponentManagerOwner
    public final ComponentManager componentManager() {
        // Double-checked locking. The volatile field lets later calls skip the lock, and the
        // second check under the lock ensures only one ComponentManager is ever created per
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
     * This runs at most once per instance. The flag is set before injecting, so an injection that
     * throws is not retried.
     */
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((FpsSettingsInjector) generatedComponent()).inject((FPSSettingsActivity) UncheckedCasts.uncheckedCast(this));
        }
    }
}
