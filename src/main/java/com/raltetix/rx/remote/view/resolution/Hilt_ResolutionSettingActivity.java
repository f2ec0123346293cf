package com.raltetix.rx.remote.view.resolution;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.core.ActivityComponentManager;
import app.core.ComponentManagerHolder;
import app.core.ContextAvailableListener;
import app.core.ResolutionSettingActivityInjector;
import app.core.UncheckedCasts;
import app.core.ViewModelFactories;

/**
 * Injection base for ResolutionSettingActivity. Both constructors register the context-available
 * listener, so injection happens whichever constructor is used.
 */
public abstract class Hilt_ResolutionSettingActivity extends AppCompatActivity implements ComponentManagerHolder {
    private volatile ActivityComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_ResolutionSettingActivity() {
        _initHiltInternal();
    }

    @Override // app.core.ComponentManagerHolder
    public final ActivityComponentManager componentManager() {
        // Double-checked locking on a volatile field builds exactly one component manager even if
        // several threads ask at once.
        if (this.componentManagerInstance == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManagerInstance == null) {
                    this.componentManagerInstance = createComponentManager();
                }
            }
        }
        return this.componentManagerInstance;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    Hilt_ResolutionSettingActivity(int i) {
        super(i);
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new ContextAvailableListener() {
            @Override // app.core.ContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_ResolutionSettingActivity.this.inject();
            }
        });
    }

    @Override // app.core.ComponentManagerHolder
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag makes injection run once, even if the listener fires again.
        if (!this.injected) {
            this.injected = true;
            ((ResolutionSettingActivityInjector) generatedComponent()).injectResolutionSettingActivity((ResolutionSettingActivity) UncheckedCasts.uncheckedCast(this));
        }
    }
}
