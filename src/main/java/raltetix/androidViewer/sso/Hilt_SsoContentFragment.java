package raltetix.androidViewer.sso;

import androidx.databinding.ViewDataBinding;

import app.core.BaseViewModel;
import app.core.UncheckedCasts;

/** The Hilt base of SsoContentFragment: the SSO login fragment's base (its component context), injecting through its own injector. */
public abstract class Hilt_SsoContentFragment<B extends ViewDataBinding, V extends BaseViewModel> extends Hilt_SsoLoginFragment<B, V> {
    private boolean injected = false;

    @Override
    protected void inject() {
        if (!this.injected) {
            this.injected = true;
            ((SsoContentFragment_GeneratedInjector) generatedComponent()).injectSsoContentFragment((SsoContentFragment) UncheckedCasts.uncheckedCast(this));
        }
    }
}
