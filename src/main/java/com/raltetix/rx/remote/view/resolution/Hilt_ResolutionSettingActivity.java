/*
 * Base activity that injects dependencies into the concrete ResolutionSettingActivity through a
 * lazily created activity component manager. Both constructors register a listener that calls
 * inject when the activity's context becomes available, which happens during the framework's
 * onCreate. The component manager is created at most once and shared by generatedComponent and
 * injection. The default ViewModel factory is wrapped so that ViewModels requested from this
 * activity can come from the injection component.
 */
package com.raltetix.rx.remote.view.resolution;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import app.core.ResolutionSettingActivityInjector;
import app.core.UncheckedCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import androidx.activity.contextaware.OnContextAvailableListener;

public abstract class Hilt_ResolutionSettingActivity extends AppCompatActivity implements GeneratedComponentManagerHolder {
    private volatile ActivityComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();
    private boolean injected = false;

    Hilt_ResolutionSettingActivity() {
        _initHiltInternal();
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the unlocked read skips the lock once the manager exists, the
        // second check under the lock stops two threads from each creating one, and the volatile
        // field makes the finished instance visible to every thread.
        if (this.componentManagerInstance == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManagerInstance == null) {
                    this.componentManagerInstance = createComponentManager();
                }
            }
        }
        return this.componentManagerInstance;
    }

    /**
     * Protected so a subclass can supply a different manager; componentManager calls it at most
     * once.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    Hilt_ResolutionSettingActivity(int i) {
        super(i);
        _initHiltInternal();
    }

    private void _initHiltInternal() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override // androidx.activity.contextaware.OnContextAvailableListener
            public void onContextAvailable(Context context) {
                Hilt_ResolutionSettingActivity.this.inject();
            }
        });
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.activity.ComponentActivity
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The framework's default factory is passed in as the fallback for ViewModels the
        // injection component does not provide.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag makes injection happen only once, even if the context callback fires again.
        if (!this.injected) {
            this.injected = true;
            ((ResolutionSettingActivityInjector) generatedComponent()).injectResolutionSettingActivity((ResolutionSettingActivity) UncheckedCasts.uncheckedCast(this));
        }
    }
}
