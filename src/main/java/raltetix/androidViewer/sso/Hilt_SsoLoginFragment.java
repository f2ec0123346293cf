/*
 * Base for the SSO login fragment that injects members from a Hilt fragment component when the
 * fragment attaches. Each onAttach overload creates the component context wrapper once and then
 * calls inject(), which casts the component to SsoLoginFragment_GeneratedInjector. getContext()
 * and onGetLayoutInflater() both hand out that fragment-aware wrapper, so code that uses the
 * fragment's context or its inflated views can reach the component. The wrapper and the getContext
 * flag are kept for the fragment's lifetime. For that reason, re-attaching to a different activity
 * is rejected.
 */
package raltetix.androidViewer.sso;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.core.BaseViewModel;
import androidx.annotation.MainThread;
import dagger.hilt.internal.Preconditions;
import app.core.UncheckedCasts;

import raltetix.androidViewer.fragment.BaseFragment;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.android.flags.FragmentGetContextFix;
import androidx.annotation.CallSuper;

public abstract class Hilt_SsoLoginFragment<B extends ViewDataBinding, V extends BaseViewModel> extends BaseFragment<B, V> implements GeneratedComponentManagerHolder {
    /**
     * Created on the first attach and never reset; both getContext() and inject() depend on it.
     */
    private ContextWrapper componentContext;
    private volatile FragmentComponentManager componentManager;
    private final Object componentManagerLock = new Object();
    private boolean disableGetContextFix;
    private boolean injected = false;

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final FragmentComponentManager componentManager() {
        // Double-checked locking on the volatile field, so concurrent callers share one
        // FragmentComponentManager.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // If a wrapper already exists from an earlier attach, the new activity must be the same
        // one. Attaching to another activity fails this check because the old wrapper would still
        // point at the first one.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }
    
    @Override
    @CallSuper
    public void onAttach(Context context) {
        // This overload does not check the activity; it only creates the wrapper if it is missing
        // and injects.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    private void initializeComponentContext() {
        // The null check makes repeated attaches reuse the first wrapper and keep the first
        // reading of the flag.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read from the attach-time context once; getContext() uses it to decide what to
            // return while detached.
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

    @Override
    public Context getContext() {
        // While detached, this returns null. The exception is when FragmentGetContextFix.isFragmentGetContextFixDisabled was true
        // at the first attach; then the wrapper from that attach is returned.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        // Normally a no-op because attach already built the wrapper. It only creates one if
        // getContext() is called with a context before onAttach.
        initializeComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment, androidx.lifecycle.HasDefaultViewModelProviderFactory
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected void inject() {
        if (!this.injected) {
            // The flag makes a second attach skip injection, so injected fields are set only once
            // per fragment instance.
            this.injected = true;
            ((SsoLoginFragment_GeneratedInjector) generatedComponent()).injectSsoLoginFragment((SsoLoginFragment) UncheckedCasts.uncheckedCast(this));
        }
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The clone's context is a fragment-aware wrapper, so views inflated through it resolve
        // dependencies against this fragment.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }
}
