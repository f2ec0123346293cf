/*
 * Base fragment that injects dependencies into the concrete ResolutionSettingFragment when it
 * attaches, using a lazily created fragment component manager. On the first attach it wraps the
 * host context in a component-aware ContextWrapper and keeps it; getContext and
 * onGetLayoutInflater then expose that wrapper in place of the raw host context. Because both
 * onAttach overloads can run for a single attach, context setup and injection are guarded so that
 * each happens only once. The manager is created under double-checked locking, and the ViewModel
 * factory is wrapped so ViewModels can come from the injection component.
 */
package com.raltetix.rx.remote.view.resolution;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.core.BaseViewModel;
import dagger.hilt.internal.Preconditions;
import app.core.ResolutionSettingFragmentInjector;
import app.core.UncheckedCasts;

import raltetix.androidViewer.fragment.BaseFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.flags.FragmentGetContextFix;
import androidx.annotation.MainThread;
import androidx.annotation.CallSuper;

public abstract class Hilt_ResolutionSettingFragment<B extends ViewDataBinding, V extends BaseViewModel> extends BaseFragment<B, V> implements GeneratedComponentManagerHolder {
    private ContextWrapper baseContext;
    private volatile FragmentComponentManager componentManagerInstance;
    private final Object componentManagerLock = new Object();
    private boolean disableGetContextFix;
    private boolean injected = false;

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final FragmentComponentManager componentManager() {
        // The volatile field together with the second check under the lock ensures only one
        // manager is ever created and published to all threads.
        if (this.componentManagerInstance == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManagerInstance == null) {
                    this.componentManagerInstance = createComponentManager();
                }
            }
        }
        return this.componentManagerInstance;
    }

    @Override // androidx.fragment.app.Fragment
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.baseContext;
        // Throws IllegalStateException when a wrapper already exists for a different activity,
        // since the kept wrapper would otherwise point at the old host.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    @CallSuper
    public void onAttach(Context context) {
        // For a host activity, the framework's onAttach(Context) calls the onAttach(Activity)
        // overload above, which already initializes and injects; the two calls below are then
        // no-ops because of their guards.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // Only the first call builds the wrapper and reads the flag; later attaches keep both
        // values.
        if (this.baseContext == null) {
            this.baseContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public Context getContext() {
        // While detached this returns null like the framework does, unless the FragmentGetContextFix flag
        // read at first attach is set. In that case the stale wrapper is returned.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        // When the framework has a context, this also covers calls made before onAttach has built
        // the wrapper.
        initializeComponentContext();
        return this.baseContext;
    }

    @Override // androidx.fragment.app.Fragment
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The framework's default factory stays as the fallback for ViewModels that the injection
        // component does not provide.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        // The flag makes repeated attaches, or both onAttach overloads, inject only once.
        if (!this.injected) {
            this.injected = true;
            ((ResolutionSettingFragmentInjector) generatedComponent()).injectResolutionSettingFragment((ResolutionSettingFragment) UncheckedCasts.uncheckedCast(this));
        }
    }

    @Override // androidx.fragment.app.Fragment
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned around a fragment-bound wrapper, so views inflated for this
        // fragment get a context tied to this fragment rather than the bare activity.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
